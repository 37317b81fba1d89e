/*
 * Receives a loaded skin through the SkinActionListener interface and writes its image into the
 * parent's list entry.
 */
package com.miravo.mcgoggles.library;

import com.miravo.common.ProgressHelper;

/**
 * Final stage: copies the loaded image into the list's entry at that position and refreshes the
 * list. Points events are ignored.
 */
class AdapterImageCallback implements SkinActionListener{

   final SkinDataCallback parent;
   AdapterImageCallback(final SkinDataCallback parent){
    	this.parent = parent;
    }
	@Override
	public void onSkinSelected(Skin item, int position) {
		ProgressHelper.hide();
		
		
		// The entry is changed in place, so the list redraws it only after the notify below.
		Skin s = (Skin) parent.adapter.getItem(position);
		
		s.image = item.image;
		
		parent.adapter.adapter.notifyDataSetChanged();
		
	}
	@Override
    public void onPointsAdded(int pointsEarned) {
		
	}	
}
