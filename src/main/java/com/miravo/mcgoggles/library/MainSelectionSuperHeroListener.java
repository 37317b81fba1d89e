package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Fetch callback for the SuperHero category.
  */
 class MainSelectionSuperHeroListener implements SkinFetchListener {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionSuperHeroListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void onFetchFailed() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Hides the progress first, then opens the content list for SuperHero.
 	 */
 	@Override
 	public void onSkinsFetched() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.SuperHero.toString());
 		activity.startActivity(intent);
 	}
 }
