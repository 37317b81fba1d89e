/*
 * One request per task. doInBackground builds the URL from the action and the signed query,
 * requires HTTP 200 and parses the body. onPostExecute then reports either the parsed object or
 * the kept error text.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a SignedRequest to the skin service and hands the JSON reply, or the error text, to the
 * callback on the main thread. useCache lets the HTTP response cache answer.
 */
class JsonRequestTask extends AsyncTask<RequestType, Void, JSONObject> {
	static final String SERVICE_URL = "http://www.skinservice.example/SkinServices/";

	private final SignedRequest request;
	private final boolean useCache;
	private final JsonCallback callback;
	private String error;

	JsonRequestTask(SignedRequest request, boolean useCache, JsonCallback callback, Context context) {
		this.request = request;
		this.useCache = useCache;
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(RequestType... types) {
		HttpURLConnection connection = null;
		try {
			// The URL is SERVICE_URL, then types[0] as text, then "?" and the request's query
			// string.
			connection = (HttpURLConnection) new URL(SERVICE_URL + types[0] + "?" + request.toQuery()).openConnection();
			connection.setUseCaches(useCache);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			return new JSONObject(new String(ImageUploadTask.readAll(connection.getInputStream()), "UTF-8"));
		} catch (Exception e) {
			error = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(JSONObject response) {
		// The action is read from the request's params, so the callback learns which request
		// answered.
		String action = request.getParams().get("action");
		if (response == null) {
			callback.onError(action, error);
		} else {
			callback.onSuccess(action, response);
		}
	}
}
