/*
 * Turns a skin-list response into Skin objects, caches them in the manager's responseCache under
 * the request's action parameter, and then tells the listener.
 */
package com.miravo.mcgoggles.library;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinListCallback implements JsonCallback {

	final private SignedRequest request;
	final private SkinFetchListener callback;
    final SkinManager manager;
    SkinListCallback(final SkinManager manager,SignedRequest request, SkinFetchListener callback){
    	this.manager = manager;
    	this.request = request;
    	this.callback = callback;
    }
	@Override
	public void onSuccess(String method, JSONObject json) {
		Log.d("WS-getContext:", json.toString());
		try {
			// A missing key throws JSONException, which leads to onFetchFailed.
			JSONArray skins = json
					.getJSONArray("com.lemurapps.dto.SkinDTO");

			ArrayList<Skin> results = new ArrayList<Skin>();

			for (int i = 0; i < skins.length(); i++) {
				JSONObject obj = skins.getJSONObject(i);

				Skin item = new Skin(obj);
				
				results.add(item);
				
			}
			
			// Removing and then putting replaces any earlier list for the same action, so the
			// cache keeps one list per action.
			manager.responseCache.remove(request.getParams().get("action").toString());
		    manager.responseCache.put(request.getParams().get("action").toString(), results);
		    
		    
		    // onSkinsFetched() on success and onFetchFailed() on a parse error or request error. The
		    // callback may be null.
		    if (callback!=null){
		    	callback.onSkinsFetched();
		    }
			
		} catch (JSONException e) {

			if (callback!=null){
		    	callback.onFetchFailed();
		    }
		}
	}

	@Override
	public void onError(String method, String result) {
		
		// The error text is logged only when it is present; the listener is notified either way.
		if (result != null){
			Log.d("webservice",result);
		}
		if (callback!=null){
	    	callback.onFetchFailed();
	    }
		
	}
	 
}
