/*
 * Handles the second stage of a row's load: once the skin data arrives, it hands the JSON to a
 * SkinLoadTask. On error it only hides the progress dialog and logs the result.
 */
package com.miravo.mcgoggles.library;

import android.util.Log;

import com.miravo.common.ProgressHelper;

import org.json.JSONObject;

class SkinDataCallback implements SkinListener{

	final private int position;
    final SkinListAdapter adapter;
    SkinDataCallback(final SkinListAdapter adapter,int position){
    	this.adapter = adapter;
        this.position = position;
    }
	@Override
	public void onSkinLoaded(String action,Skin item,int position,JSONObject json) {
		Log.d("webservice",action);
		// The task is tagged with the position given at construction, not the position passed to
		// this call.
		SkinLoadTask task = new SkinLoadTask(new AdapterImageCallback(this),this.position);
		task.execute(new JSONObject[] { json });
		
		
	}

	@Override
	public void onSkinError(String action,Skin item,int position, String result) {
		ProgressHelper.hide();
		Log.d("webservice","****FAILED****:" + result);
	}
}
