package com.miravo.mcgoggles.library;

import android.util.Log;

import com.miravo.common.ProgressHelper;

import org.json.JSONObject;

/**
 * After a row's data loads, copies the name into the adapter's own entry at that position and
 * refreshes the list. Either way the progress dialog comes down; errors are logged.
 */
class AdapterRefreshCallback implements SkinListener{

    final SkinListAdapter adapter;
    
    AdapterRefreshCallback(final SkinListAdapter adapter){
    	this.adapter = adapter;
    }
	@Override
	public void onSkinLoaded(String action,Skin item, int position,JSONObject json) {
		
		ProgressHelper.hide();
		
		Skin s = (Skin) adapter.getItem(position);
		s.name = item.name;
		
		adapter.adapter.notifyDataSetChanged();

	}

	@Override
	public void onSkinError(String action,Skin item,int position,String result) {
		ProgressHelper.hide();
		Log.d("webservice","****FAILED****:" + result);
	
	}
	
}
