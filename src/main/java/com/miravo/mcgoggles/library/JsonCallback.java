/*
 * JsonRequestTask calls one of these per request; errorMsg is the caught exception's toString
 * text.
 */
package com.miravo.mcgoggles.library;

import org.json.JSONObject;

/**
 * Receives the reply of a skin service request on the main thread. requestType is the request's
 * action.
 */
interface JsonCallback {
	void onSuccess(String requestType, JSONObject response);

	void onError(String requestType, String errorMsg);
}
