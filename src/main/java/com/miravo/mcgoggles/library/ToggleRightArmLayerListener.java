/*
 * Click handler that flips the right-arm overlay bit, OVERLAY_RIGHT_ARM, through the preview
 * activity's toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleRightArmLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleRightArmLayerListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_RIGHT_ARM);
 }
}
