package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Progress callback for the BoySkins category.
  */
 class MainSelectionBoySkinsListener implements ProgressIndicator {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionBoySkinsListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void hide() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Despite the name, show hides the progress first, then opens the content list for BoySkins.
 	 */
 	@Override
 	public void show() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.BoySkins.toString());
 		activity.startActivity(intent);
 	}
 }
