/*
 * On the local "imageDownloadFailed" broadcast, closes the import progress dialog of the
 * ContentSelectionActivity it was built with and shows a long toast; the intent is not read.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ImageDownloadFailedReceiver extends BroadcastReceiver {
        
	final ContentSelectionActivity activity;
	ImageDownloadFailedReceiver(ContentSelectionActivity context)
	{
		this.activity = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.activity.hideImportProgress();
		Toast.makeText(this.activity, "Unable to import skin. Check the spelling!", Toast.LENGTH_LONG).show();
	}
}
