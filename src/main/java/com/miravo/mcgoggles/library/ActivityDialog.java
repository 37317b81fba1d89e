package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;

/**
 * Listens for the local "activityFinished" broadcast. The receiver is built with this activity and
 * is registered in onCreate through LocalBroadcastManager, so only same-process senders reach it,
 * and unregistered in onDestroy.
 */
public class ActivityDialog extends Activity {
	
	private BroadcastReceiver importReceiver = new ActivityFinishedReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_activity_dialog);
		
        LocalBroadcastManager.getInstance(this).registerReceiver(importReceiver,
	      		 new IntentFilter("activityFinished"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_activity_dialog, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(importReceiver);
		super.onDestroy();
	}
}
