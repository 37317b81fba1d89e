/*
 * Click handler that calls the preview activity's openSkinPage, whichever view was clicked.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class PreviewRefreshClickListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 PreviewRefreshClickListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.openSkinPage();
 }
}
