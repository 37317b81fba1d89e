/*
 * Turns a service reply into a Skin on a background thread and delivers it on the main thread to a
 * SkinActionListener, together with the row position given at construction.
 */
package com.miravo.mcgoggles.library;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a Skin, image included, from the first SkinDTO of a reply off the main thread, then hands
 * it to the listener with the list position. A reply without one is only logged.
 */
class SkinLoadTask extends AsyncTask<JSONObject, Void, Skin> {
	private final SkinActionListener listener;
	private final int position;

	SkinLoadTask(SkinActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	protected Skin doInBackground(JSONObject... replies) {
		try {
			// Only replies[0] is read, and only the first object of its array. A missing key or an
			// empty array throws JSONException.
			return new Skin(replies[0].getJSONArray("com.lemurapps.dto.SkinDTO").getJSONObject(0));
		} catch (JSONException e) {
			Log.d("webservice", "no skin in " + replies[0]);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Skin skin) {
		// A null skin means parsing failed, so the listener is not called at all.
		if (skin != null) {
			listener.onSkinSelected(skin, position);
		}
	}
}
