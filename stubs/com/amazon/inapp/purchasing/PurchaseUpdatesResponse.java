// Stand-in for the Amazon in-app purchasing SDK's answer to a purchase updates request: the
// receipts of what the user has bought.
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {
	private final Set<Receipt> receipts;

	public PurchaseUpdatesResponse(Set<Receipt> receipts) {
		this.receipts = receipts;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}
}
