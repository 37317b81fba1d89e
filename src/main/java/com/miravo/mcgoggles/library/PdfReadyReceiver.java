/*
 * Broadcast receiver that finishes a PDF request once the file is ready, choosing what to do from
 * the preview activity's pendingAction. Action 1, set by the page click handlers, opens
 * activity.pdfFile in a viewer. Action 2, set by the share handler, offers the file to sending
 * apps through a chooser. Any other value does nothing.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

 class PdfReadyReceiver extends BroadcastReceiver {
	 
	 final PreviewActivity activity ;
	       
	 PdfReadyReceiver(PreviewActivity inputActivity){
	       
	  activity = inputActivity; 
	 }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch(activity.pendingAction){
		case 1:	Intent pdfViewerIntent = new Intent(Intent.ACTION_VIEW);

		pdfViewerIntent.setType("application/pdf");
		PackageManager mngr = activity.getPackageManager();

		List<ResolveInfo> list = mngr.queryIntentActivities(pdfViewerIntent, 0);

		// The viewer is launched when at least one activity handles application/pdf, or when
		// AppSettings.isAmazon() is true without any query result. Otherwise a toast asks the user
		// to install a viewer.
		if (list.size() > 0 || AppSettings.isAmazon()) {
			Intent intent2 = new Intent();

			intent2.setAction(android.content.Intent.ACTION_VIEW);
			intent2.setDataAndType(Uri.fromFile(activity.pdfFile), "application/pdf");
			activity.startActivity(intent2);
		} else {
			
			Toast.makeText(
							activity.getApplicationContext(),
							"Unable to open PDF. Please install a PDF viewer app.",
							Toast.LENGTH_LONG).show();
		}
			break;
			case 2  : Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

			sharingIntent
					.putExtra(Intent.EXTRA_SUBJECT, "Papercraft for Minecraft App");
			sharingIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Generated Papercraft is attached - just print the attachment to get crafting!");
			sharingIntent.setType("application/pdf");
			// The single file goes into a list because ACTION_SEND_MULTIPLE reads EXTRA_STREAM as
			// an ArrayList of Uris.
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			imageUris.add(Uri.fromFile(activity.pdfFile));

			sharingIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, imageUris);
			
			activity.startActivity(Intent.createChooser(sharingIntent, "Choose method to send"));
			break;
		}
	}
	
}
