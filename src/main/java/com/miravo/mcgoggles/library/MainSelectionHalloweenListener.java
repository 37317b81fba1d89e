package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Fetch callback for the Halloween category.
  */
 class MainSelectionHalloweenListener implements SkinFetchListener {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionHalloweenListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void onFetchFailed() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Hides the progress first, then opens the content list for Halloween.
 	 */
 	@Override
 	public void onSkinsFetched() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.Halloween.toString());
 		activity.startActivity(intent);
 	}
 }
