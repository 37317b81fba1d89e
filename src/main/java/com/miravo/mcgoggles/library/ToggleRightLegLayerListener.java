/*
 * Click handler that flips the right-leg overlay bit, OVERLAY_RIGHT_LEG, through the preview
 * activity's toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleRightLegLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleRightLegLayerListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_RIGHT_LEG);
 }
}
