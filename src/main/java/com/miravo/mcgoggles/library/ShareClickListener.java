/*
 * Click handler with three outcomes. In skin-browser mode it opens the
 * webStoreHCFullyAssembled.html service page. Otherwise, a paid or upgraded install builds a PDF
 * from the default skin so it can be shared, and a free, non-upgraded install goes to the upgrade
 * flow.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class ShareClickListener implements View.OnClickListener {
	 
	 final PreviewActivity activity;
	       
	 ShareClickListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {

		
		if (activity.appType == DisplayMode.SKINBROWSER) {
			activity.openServicePage("webStoreHCFullyAssembled.html");
		} else {

			if (!AppSettings.isFree(activity.getApplicationContext())
					|| AppSettings.hasUpgraded(activity.getApplicationContext())) {
				
				// Action 2 makes PdfReadyReceiver open a send chooser with the PDF attached
				// instead of a viewer.
				activity.pendingAction = 2;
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
