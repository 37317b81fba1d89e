package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Progress callback for the YouTuber category.
  */
 class MainSelectionYouTuberListener implements ProgressIndicator {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionYouTuberListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void hide() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Despite the name, show hides the progress first, then opens the content list for YouTuber.
 	 */
 	@Override
 	public void show() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.YouTuber.toString());
 		activity.startActivity(intent);
 	}
 }
