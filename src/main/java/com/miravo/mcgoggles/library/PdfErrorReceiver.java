/*
 * Broadcast receiver that ignores the intent's contents. For each broadcast it shows a long toast
 * saying the PDF could not be created.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

 class PdfErrorReceiver extends BroadcastReceiver {
	 
	 final PreviewActivity activity;
	       
	 PdfErrorReceiver(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(
				activity.getApplicationContext(),
				"Unable to create PDF. Check your interenet connection and try again",
				Toast.LENGTH_LONG).show();
	}
	
}
