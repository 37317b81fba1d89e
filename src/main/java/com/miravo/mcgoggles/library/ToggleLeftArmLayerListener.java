/*
 * Click handler that flips the left-arm overlay bit, OVERLAY_LEFT_ARM, through the preview
 * activity's toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleLeftArmLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleLeftArmLayerListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_LEFT_ARM);
 }
}
