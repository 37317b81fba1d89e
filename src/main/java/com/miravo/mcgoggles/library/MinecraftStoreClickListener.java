/*
 * Click handler that always opens the webStoreMC.html service page through the preview activity,
 * whatever the display mode.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class MinecraftStoreClickListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 MinecraftStoreClickListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
	 activity.openServicePage("webStoreMC.html");
 }
}
