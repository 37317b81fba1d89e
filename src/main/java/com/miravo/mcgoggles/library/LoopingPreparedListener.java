/*
 * Media player callback that switches the player to looping as soon as it reports being prepared.
 */
package com.miravo.mcgoggles.library;

import android.media.MediaPlayer;

 class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
	 
	 final PreviewActivity activity;
	       
	 LoopingPreparedListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	 @Override
	 public void onPrepared(MediaPlayer mediaPlayer) {
		 mediaPlayer.setLooping(true);
	 }
}
