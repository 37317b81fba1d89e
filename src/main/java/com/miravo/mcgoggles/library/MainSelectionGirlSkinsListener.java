package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Fetch callback for the GirlSkins category.
  */
 class MainSelectionGirlSkinsListener implements SkinFetchListener {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionGirlSkinsListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void onFetchFailed() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Hides the progress first, then opens the content list for GirlSkins.
 	 */
 	@Override
 	public void onSkinsFetched() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.GirlSkins.toString());
 		activity.startActivity(intent);
 	}
 }
