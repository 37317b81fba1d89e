/*
 * Click handler that flips the left-leg overlay bit, OVERLAY_LEFT_LEG, through the preview
 * activity's toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleLeftLegLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleLeftLegLayerListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_LEFT_LEG);
 }
}
