/*
 * On every scroll callback, derives an ad index from the activity's hasAds and pageSize
 * (firstVisibleItem / pageSize + 1, or 0 without ads) and walks the activity's skins list.
 */
package com.miravo.mcgoggles.library;

import android.widget.AbsListView;

class SkinScrollListener implements AbsListView.OnScrollListener {
        
		final ContentSelectionActivity activity;
		
		SkinScrollListener(ContentSelectionActivity context)
		{
			this.activity = context;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) 
		{
			int adIndex = (this.activity.hasAds ? firstVisibleItem / this.activity.pageSize + 1 : 0);
			
			for(int i = 0; i < this.activity.skins.size(); i++)
			{	
			}
		}
				
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
		
		}
}
