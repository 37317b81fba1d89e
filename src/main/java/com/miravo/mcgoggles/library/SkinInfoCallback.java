/*
 * Completion callback for a skin info request: it copies the name from the response into the skin,
 * sets the info flags and notifies an optional listener.
 */
package com.miravo.mcgoggles.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinInfoCallback implements JsonCallback	{
	final Skin skin;
	private final SkinListener listener;
	private final int index;

	SkinInfoCallback(Skin skin, SkinListener listener,
			int index) {
		this.skin = skin;
		this.listener = listener;
		this.index = index;
	}

	public void onError(String requestType, String errorMsg) {
		skin.skinLoaded = false;
		skin.skinRequested = false;

		if (this.listener != null)
			this.listener.onSkinError(requestType, skin, index, errorMsg);
	}

	public void onSuccess(String requestType, JSONObject response) 	{
		
		try {
			// Takes the first DTO in the array. A missing key, an empty array or a missing name
			// throws JSONException and ends up in the catch block.
			JSONArray skinArray = response.getJSONArray("com.lemurapps.dto.SkinDTO");
			
			skin.name = skinArray.getJSONObject(0).getString("name");

			skin.skinRequested = false;
			skin.skinLoaded = true;

			if (this.listener != null)
				listener.onSkinLoaded(requestType, skin, index, response);

		} catch (JSONException e) {
			// A parse failure is handled like a request error, with the raw response as the
			// message.
			skin.skinLoaded = false;
			skin.skinRequested = false;

			if (this.listener != null)
				listener.onSkinError(requestType, skin, index,
						response.toString());
		}
	}
}
