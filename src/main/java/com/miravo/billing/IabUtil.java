/*
 * Holds one pending purchase in the single shared instance. getInstance gives that instance,
 * startSetup opens the billing service, and launchPurchaseFlow stores the request code and
 * listener before asking the service to buy. handleActivityResult, reached from a screen's
 * onActivityResult, matches the code and calls the stored listener. A second launch before the
 * first answer replaces the pending code and listener.
 */
package com.miravo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miravo.mcgoggles.library.AppSettings;
import com.miravo.mcgoggles.library.BillingHelper;

/**
 * The app's side of the store's in-app billing: connects to the billing service, starts a
 * purchase and takes the store's answer back from onActivityResult. A purchase is recorded as the
 * upgrade and announced with the local "upgradeSuccess" broadcast.
 */
public class IabUtil {

	/** Answers a purchase: bought, and the store's purchase data (null when not bought). */
	public interface PurchaseFinishedListener {
		void onPurchaseFinished(boolean bought, String purchaseData);
	}

	/**
	 * The started activity that the store's answers go to; a launch sets it, and null (a stopped
	 * activity) drops the answer.
	 */
	public static Activity activity;

	private static IabUtil instance;

	private Context context;
	private String itemName;
	private BillingService service;
	/**
	 * -1 means no purchase is pending; handleActivityResult puts it back to -1 once it takes an
	 * answer, so a repeated result with the same code is passed on as unhandled.
	 */
	private int requestCode = -1;
	private PurchaseFinishedListener listener;

	public final PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(boolean bought, String purchaseData) {
			if (bought) {
				Log.i("IabUtil", "Upgrade bought: " + purchaseData);
				AppSettings.setHasUpgraded(context, true);
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("upgradeSuccess"));
			}
		}
	};

	/**
	 * The one instance. itemName is the item the app sells (the first one named is kept); it is
	 * bought when a launch names none.
	 */
	public static IabUtil getInstance(Context context, String itemName) {
		if (instance == null) {
			instance = new IabUtil();
		}
		if (instance.itemName == null) {
			instance.itemName = itemName;
		}
		// The context is replaced on every call, so purchaseFinishedListener writes settings and
		// broadcasts through the latest one.
		instance.context = context;
		return instance;
	}

	public void setup() {
		startSetup();
	}

	/** Connects to the store's billing service for this app. */
	public void startSetup() {
		// service is set only here, so setup or startSetup must run before launchPurchaseFlow;
		// each call makes a new service.
		service = new BillingService(context.getPackageName());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener) {
		launchPurchaseFlow(act, sku, requestCode, BillingHelper.PURCHASE_TYPE, listener);
	}

	/**
	 * Shows the store's purchase screen; its answer comes back with requestCode through the
	 * activity's onActivityResult to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, String type, PurchaseFinishedListener listener) {
		activity = act;
		this.requestCode = requestCode;
		this.listener = listener;
		// A null sku buys itemName, the item getInstance kept.
		service.purchase(sku != null ? sku : itemName, type, requestCode);
	}

	/**
	 * Takes the store's answer to the pending purchase; returns false for any other result. Bought
	 * means RESULT_OK with response code 0.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		this.requestCode = -1;
		// Example: with code 10001 pending, RESULT_OK and a response code of 0 give bought; a
		// cancelled result or null data gives not bought, and the listener still hears it.
		boolean bought = resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(BillingService.RESPONSE_CODE, -1) == BillingService.RESULT_OK;
		listener.onPurchaseFinished(bought, bought ? data.getStringExtra(BillingService.INAPP_PURCHASE_DATA) : null);
		return true;
	}
}
