/*
 * Animation callback that makes the preview activity's overlay image visible once an animation
 * ends, and does nothing when it starts or repeats.
 */
package com.miravo.mcgoggles.library;

import android.view.View;
import android.view.animation.Animation;

 class FadeInAnimationListener  implements Animation.AnimationListener {
	 
	 final PreviewActivity activity;
	       
	 FadeInAnimationListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.overlayImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
