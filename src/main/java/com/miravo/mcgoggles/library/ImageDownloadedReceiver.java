/*
 * Forwards the local "imageDownloaded" broadcast to onSkinImported of the ContentSelectionActivity
 * it was constructed with, without reading the intent.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImageDownloadedReceiver extends BroadcastReceiver {
        
	final ContentSelectionActivity activity;
	ImageDownloadedReceiver(ContentSelectionActivity context)
	{
		this.activity = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.activity.onSkinImported();
	}
}
