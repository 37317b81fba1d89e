/*
 * Sends each list tap to ContentSelectionActivity.openSkin, passing the row id the adapter
 * reports, cast to int, as the index into skins.
 */
package com.miravo.mcgoggles.library;

import android.view.View;
import android.widget.AdapterView;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
        
		final ContentSelectionActivity activity;
		
		SkinItemClickListener(ContentSelectionActivity context)
		{
			this.activity = context;
		}
		
		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) 
		{
				this.activity.openSkin((int)id);
		}
}
