/*
 * Receives the success or failure of a skin request, with the skin and its list index.
 */
package com.miravo.mcgoggles.library;

import org.json.JSONObject;

public interface SkinListener {
	void onSkinLoaded(String requestType, Skin skin, int index, JSONObject response);
	
	void onSkinError(String requestType, Skin skin, int index, String errorMsg);
}
