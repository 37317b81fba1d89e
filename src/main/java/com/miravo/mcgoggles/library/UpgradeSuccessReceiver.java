/*
 * Tells the PreviewActivity given at construction to show its upgrade message whenever a broadcast
 * reaches this receiver. The intent's contents are ignored.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class UpgradeSuccessReceiver extends BroadcastReceiver {
	 
	 final PreviewActivity activity;
	       
	 UpgradeSuccessReceiver(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// "upgradeSuccess": the upgrade was bought
		activity.showUpgradeMessage();
	}
	
}
