/*
 * Holds the StoreActivity it was built for and calls onUpgradePurchased on each broadcast it
 * receives.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the "upgradeSuccess" broadcast on to the store screen's onUpgradePurchased.
 */
class StoreUpgradeReceiver extends BroadcastReceiver {

	final StoreActivity activity;

	StoreUpgradeReceiver(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so the action filter used at registration decides what
		// triggers this call.
		this.activity.onUpgradePurchased();
	}
}
