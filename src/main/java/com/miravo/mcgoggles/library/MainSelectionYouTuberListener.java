package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Fetch callback for the YouTuber category.
  */
 class MainSelectionYouTuberListener implements SkinFetchListener {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionYouTuberListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void onFetchFailed() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Hides the progress first, then opens the content list for YouTuber.
 	 */
 	@Override
 	public void onSkinsFetched() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.YouTuber.toString());
 		activity.startActivity(intent);
 	}
 }
