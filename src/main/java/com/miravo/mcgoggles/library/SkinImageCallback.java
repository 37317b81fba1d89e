/*
 * Completion callback for a skin image request: it updates the skin's image flags and passes the
 * result, with the list index, to an optional listener.
 */
package com.miravo.mcgoggles.library;

import org.json.JSONObject;

class SkinImageCallback implements JsonCallback {
	final Skin skin;
	private final SkinListener listener;
	private final int index;

	SkinImageCallback(Skin skin, SkinListener listener,
			int index) {
		this.skin = skin;
		this.listener = listener;
		this.index = index;
	}

	public void onError(String requestType, String errorMsg) {
		// Clearing imageRequested lets a later loadSkinImage call send the request again.
		skin.imageLoaded = false;
		skin.imageRequested = false;

		if (this.listener != null)
			this.listener.onSkinError(requestType, skin, index, errorMsg);

	}

	public void onSuccess(String requestType, JSONObject response) {

		skin.imageRequested = false;
		skin.imageLoaded = true;

		if (this.listener != null)
			this.listener.onSkinLoaded(requestType, skin, index, response);
	}
}
