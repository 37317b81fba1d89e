package com.miravo.mcgoggles.library;

import android.content.Intent;

 /**
  * Progress callback for the Halloween category.
  */
 class MainSelectionHalloweenListener implements ProgressIndicator {
 	
 	 final MainSelectionActivity activity;
 	
 	 MainSelectionHalloweenListener(MainSelectionActivity inputActivity){
 	       
 		this.activity = inputActivity;
 	}
 	
 	@Override
 	public void hide() {
 		activity.hideProgress();
 		
 	}

 	/**
 	 * Despite the name, show hides the progress first, then opens the content list for Halloween.
 	 */
 	@Override
 	public void show() {
 		
 		activity.hideProgress();
 		Intent intent = new Intent(activity,ContentSelectionActivity.class);
 		intent.putExtra("activityType", ContentCategory.Halloween.toString());
 		activity.startActivity(intent);
 	}
 }
