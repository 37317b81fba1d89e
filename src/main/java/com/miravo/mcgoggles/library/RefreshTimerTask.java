/*
 * Timer task that calls the preview activity's onRefreshTimer each time it fires, on the timer's
 * own thread.
 */
package com.miravo.mcgoggles.library;

import java.util.TimerTask;

 class RefreshTimerTask extends TimerTask {
	 
	 final PreviewActivity activity;
	       
	 RefreshTimerTask(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	@Override
	public void run() {
		activity.onRefreshTimer();
	}
	
}
