/*
 * Click handler with three outcomes. In skin-browser mode it opens the webStoreMC.html service
 * page. Otherwise, a paid or upgraded install builds a PDF from the default skin, and a free,
 * non-upgraded install goes to the upgrade flow.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

 class MinecraftPageClickListener  implements View.OnClickListener  {
	 
	 final PreviewActivity activity;
	       
	 MinecraftPageClickListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
 @Override
 public void onClick(View view) {
		
		if (activity.appType == DisplayMode.SKINBROWSER) {
			activity.openServicePage("webStoreMC.html");
		} else {

			if (!AppSettings.isFree(activity.getApplicationContext())
					|| AppSettings.hasUpgraded(activity.getApplicationContext())) {
				
				// Action 1 makes PdfReadyReceiver open the finished file in a PDF viewer rather
				// than share it.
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
