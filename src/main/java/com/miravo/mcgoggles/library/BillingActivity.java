/*
 * Every screen built on this class reads its DisplayMode in onCreate and sends activity results to
 * IabUtil first, so a purchase started from any screen is answered there.
 */
package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miravo.billing.IabUtil;

/**
 * Base of the screens: holds the app type named by the shipped properties, and hands the purchase
 * result (request 10001) on to IabUtil; other results go to the default handling.
 */
public class BillingActivity extends Activity {

	protected DisplayMode appType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appType must name a DisplayMode constant: a missing property throws
		// NullPointerException, and an unknown name throws IllegalArgumentException.
		appType = DisplayMode.valueOf(AppSettings.loadProperties(getApplicationContext()).getProperty("appType"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!IabUtil.getInstance(getApplicationContext(), null).handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
