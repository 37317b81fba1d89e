/*
 * Click handler that flips the body overlay bit, OVERLAY_BODY, through the preview activity's
 * toggleClothing.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ToggleBodyLayerListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ToggleBodyLayerListener(PreviewActivity inputActivity){
	       
		 activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.toggleClothing(SkinTexture.OVERLAY_BODY);
 }
}
