package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Progress callback for the SuperHero category.
  */
 class MainSelectionSuperHeroListener implements ProgressIndicator {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionSuperHeroListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void hide() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Despite the name, show hides the progress first, then opens the content list for SuperHero.
 	 */
 	@Override
 	public void show() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.SuperHero.toString());
 		activity.startActivity(intent);
 	}
 }
