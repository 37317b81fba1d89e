/*
 * Click handler with three outcomes. In skin-browser mode it opens the webStoreWA.html service
 * page. Otherwise, a paid or upgraded install builds a PDF from the default skin, and a free,
 * non-upgraded install goes to the upgrade flow.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class WaPageClickListener implements View.OnClickListener  {
	 
	 final PreviewActivity activity;
	       
	 WaPageClickListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
		
		if (activity.appType == DisplayMode.SKINBROWSER) {
			activity.openServicePage("webStoreWA.html");
		} else {

			if (!AppSettings.isFree(activity.getApplicationContext())
					|| AppSettings.hasUpgraded(activity.getApplicationContext())) {
				
				// Action 1 makes PdfReadyReceiver open the finished file in a PDF viewer once it
				// is ready.
				activity.pendingAction = 1;
				SkinBitmap bitmapToSave = SkinManager.getInstance(activity.getApplicationContext()).defaultSkin;
				activity.pdfFile = activity
						.createTempPdf(bitmapToSave.getName());
				activity.createPdf(
						bitmapToSave.getSourceBitmap(),
						bitmapToSave.getDisplayName(), activity.pdfFile,
						bitmapToSave.getHolder().layerMask);
			} else {
				activity.onUpgradeClicked();
			}
		}
 }
}
