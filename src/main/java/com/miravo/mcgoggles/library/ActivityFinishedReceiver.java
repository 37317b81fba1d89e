/*
 * Finishes the ActivityDialog it was built with on every broadcast it gets, whatever the intent
 * holds; how it is registered decides which broadcasts arrive.
 */
package com.miravo.mcgoggles.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity dialog when the "activityFinished" broadcast says the awaited work is done.
 */
class ActivityFinishedReceiver extends BroadcastReceiver {

	final ActivityDialog activity;

	ActivityFinishedReceiver(ActivityDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}
