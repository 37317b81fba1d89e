/*
 * Two Amazon store requests lead to the upgrade. startPurchase buys the product named by the
 * activity's iabPackageName, and onItemSelected asks for the purchase history. Any answer that
 * confirms that product calls upgraded.
 */
package com.miravo.mcgoggles.library;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

 /**
  * The upgrade purchase through the Amazon store; the product id is the one the billing path buys.
  */
 class PurchaseObserver extends BasePurchasingObserver {
	 
	 final PreviewActivity activity;
	       
	 PurchaseObserver(PreviewActivity inputActivity){
	  super(inputActivity);
	  activity = inputActivity;
	 }

	void startPurchase() {
		PurchasingManager.initiatePurchaseRequest(activity.iabPackageName);
	}

	// the preview is in front: ask for the user's purchases, so an upgrade bought before is restored
	void onItemSelected(PreviewActivity preview) {
		// Offset.BEGINNING asks for the whole purchase history, not only what changed since an
		// earlier offset.
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		// Any other status, such as failed or already entitled, changes nothing here.
		if (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
			upgraded();
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		// Every matching receipt calls upgraded, so repeated matches write and broadcast again;
		// receipts for other skus are ignored.
		for (Receipt receipt : response.getReceipts()) {
			if (receipt.getSku().equals(activity.iabPackageName)) {
				upgraded();
			}
		}
	}

	// records the upgrade and tells the screens, as the billing path does
	private void upgraded() {
		AppSettings.setHasUpgraded(activity.getApplicationContext(), true);
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("upgradeSuccess"));
	}
}
