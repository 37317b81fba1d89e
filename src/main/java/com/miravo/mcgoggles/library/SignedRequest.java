/*
 * Gathers request parameters in a key-sorted map, seeded with the action and the device id.
 * Callers add more through getParams. toQuery then turns the map into a query string that ends
 * with a hex SHA-1 signature over everything before it.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * One skin service call: the action, the device id and any further parameters, sent with "sig",
 * the SHA-1 of the query in key order, so the service can tell a whole request.
 */
class SignedRequest {
	/**
	 * The TreeMap keeps keys in sorted order, so the same parameters always give the same query
	 * and the same signature. A second put with an existing key replaces its value.
	 */
	private final Map<String, String> params = new TreeMap<String, String>();

	SignedRequest(String action, Context context) {
		params.put("action", action);
		params.put("udid", AppSettings.getUniqueId(context));
	}

	Map<String, String> getParams() {
		return params;
	}

	String toQuery() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// No separator goes before the first pair. Keys are appended unencoded and values are
			// URL-encoded as UTF-8, so the digest covers the encoded form.
			query.append(query.length() == 0 ? "" : "&").append(param.getKey()).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		StringBuilder sig = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(query.toString().getBytes("UTF-8"))) {
			// %02x prints each digest byte as two lowercase hex digits, padding 0x0a to "0a", so
			// the 20-byte SHA-1 always becomes 40 characters.
			sig.append(String.format("%02x", b));
		}
		// sig is computed over the query without itself and is appended last, after all other
		// keys.
		return query + "&sig=" + sig;
	}
}
