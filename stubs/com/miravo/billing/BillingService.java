/*
 * Stand-in for the app store's in-app billing service behind IabUtil (the store's purchase
 * screen). It answers UNPAID (not bought: user cancelled) unless a test's own call
 * setAnswerPaid(true) makes it answer paid.
 */
package com.miravo.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class BillingService {

	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;

	private static boolean answerPaid;

	private final String packageName;

	BillingService(String packageName) {
		this.packageName = packageName;
	}

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * The purchase screen answers on the main thread, as a store's screen ends: through
	 * IabUtil.activity's onActivityResult with requestCode.
	 */
	void purchase(final String sku, final String type, final int requestCode) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(() -> {
			Intent data = new Intent().putExtra(RESPONSE_CODE, paid ? RESULT_OK : RESULT_USER_CANCELED);
			if (paid) {
				data.putExtra(INAPP_PURCHASE_DATA, "{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
						+ "\",\"type\":\"" + type + "\",\"purchaseState\":0}");
			}
			if (IabUtil.activity != null) {
				IabUtil.activity.onActivityResult(requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data, null);
			}
		});
	}
}
