/*
 * Click handler that flips the head overlay bit, OVERLAY_HEAD, through the preview activity's
 * toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleHeadLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleHeadLayerListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_HEAD);
 }
}
