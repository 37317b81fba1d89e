/*
 * A one-call way into the upgrade purchase; it uses IabUtil's own listener, so a bought upgrade is
 * saved and broadcast.
 */
package com.miravo.mcgoggles.library;

import android.app.Activity;

import com.miravo.billing.IabUtil;

/**
 * Starts the upgrade purchase from a screen that holds no IabUtil of its own; the answer comes
 * back through the screen's onActivityResult, which BillingActivity hands on to IabUtil.
 */
public class BillingHelper {

	/** The store's item type of a one-time in-app purchase. */
	public static final String PURCHASE_TYPE = "inapp";

	/**
	 * packageName is both the item name IabUtil keeps and the sku bought; startSetup runs first
	 * because the launch needs the billing service.
	 */
	static void launchPurchase(Activity activity, String packageName, int requestCode, String type) {
		IabUtil iabUtil = IabUtil.getInstance(activity.getApplicationContext(), packageName);
		iabUtil.startSetup();
		iabUtil.launchPurchaseFlow(activity, packageName, requestCode, type, iabUtil.purchaseFinishedListener);
	}
}
