// Stand-in for the Amazon in-app purchasing SDK's entry point. No Amazon store is reachable here:
// it answers like a store where this user has bought nothing (a purchase fails, no receipts),
// at once, to the observer last registered.
package com.amazon.inapp.purchasing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static int requests;
	// the skus purchase requests were made for, in order
	private static final List<String> purchaseRequests = new ArrayList<String>();

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiateGetUserIdRequest() {
		return String.valueOf(++requests);
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = String.valueOf(++requests);
		purchaseRequests.add(sku);
		// Always FAILED and answered before returning, unlike the Amazon SDK, which answers later
		// through the Appstore.
		observer.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED));
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(new HashSet<Receipt>()));
		return String.valueOf(++requests);
	}
}
