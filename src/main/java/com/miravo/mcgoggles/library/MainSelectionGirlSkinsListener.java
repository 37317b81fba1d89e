package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Progress callback for the GirlSkins category.
  */
 class MainSelectionGirlSkinsListener implements ProgressIndicator {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionGirlSkinsListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void hide() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Despite the name, show hides the progress first, then opens the content list for GirlSkins.
 	 */
 	@Override
 	public void show() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.GirlSkins.toString());
 		activity.startActivity(intent);
 	}
 }
