/*
 * Broadcast receiver that calls the preview activity's reload for every broadcast it receives,
 * without reading the intent.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class ReloadReceiver  extends BroadcastReceiver {
	 
	 final PreviewActivity activity;
	       
	 ReloadReceiver(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reload();
	}
	
}
