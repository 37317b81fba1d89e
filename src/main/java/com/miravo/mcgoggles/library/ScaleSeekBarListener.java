/*
 * Seek bar listener that maps progress to the activity's selectedScale in steps of 0.1 starting at
 * 4, then refreshes the scale label.
 */
package com.miravo.mcgoggles.library;

import android.widget.SeekBar;

 class ScaleSeekBarListener  implements SeekBar.OnSeekBarChangeListener {
	 
	 final PreviewActivity activity;
	       
	 ScaleSeekBarListener (PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.selectedScale = 4 + progress * .1f;
		// Rounding to five decimals strips float error. For example, progress 3 gives 4 + 0.3f,
		// about 4.3000002, which becomes exactly 4.3.
		activity.selectedScale = Math.round(activity.selectedScale * 100000) / 100000d;
		activity.updateScaleLabel();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
