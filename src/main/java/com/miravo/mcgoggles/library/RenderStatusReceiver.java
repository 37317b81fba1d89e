/*
 * Broadcast receiver that reads the boolean isRender extra, defaulting to false when it is absent,
 * and passes it to the preview activity's onRenderStatus.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class RenderStatusReceiver extends BroadcastReceiver {
	 
	 final PreviewActivity activity;
	       
	 RenderStatusReceiver(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Boolean rendering = intent.getBooleanExtra("isRender", false);
		activity.onRenderStatus(rendering);
	}
	
}
