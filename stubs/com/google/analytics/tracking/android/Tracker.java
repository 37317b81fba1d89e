// Stand-in for Google Analytics' Tracker (no analytics service is reachable here): it logs events.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	/**
	 * Only logs; no hit is sent.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", category + "/" + action + "/" + label + "/" + value);
	}
}
