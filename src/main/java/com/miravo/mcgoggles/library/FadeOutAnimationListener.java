/*
 * Animation callback that sets the preview activity's baseScale at the start and at the end of an
 * animation, and hides the overlay image once the animation is over.
 */
package com.miravo.mcgoggles.library;

import android.view.View;
import android.view.animation.Animation;

 class FadeOutAnimationListener  implements Animation.AnimationListener {
	 
	 final PreviewActivity activity;
	       
	 FadeOutAnimationListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.overlayImage.setVisibility(View.INVISIBLE);
		// baseScale is 1.5 while fading out and 0.5125 once the fade has ended.
		activity.baseScale = 0.5125f;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.baseScale = 3/2f;
	}
	
}
