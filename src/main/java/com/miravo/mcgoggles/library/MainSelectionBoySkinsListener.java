package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Fetch callback for the BoySkins category.
  */
 class MainSelectionBoySkinsListener implements SkinFetchListener {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionBoySkinsListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void onFetchFailed() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Hides the progress first, then opens the content list for BoySkins.
 	 */
 	@Override
 	public void onSkinsFetched() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.BoySkins.toString());
 		activity.startActivity(intent);
 	}
 }
