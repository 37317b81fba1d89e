/*
 * Mirrors a fade animation's lifecycle into a shared AnimationState: start marks it running,
 * cancel clears both flags so the fade can be started again, and end marks it finished.
 */
package com.miravo.mcgoggles.library;

import android.animation.Animator;
import android.view.View;

public class FadeListener implements Animator.AnimatorListener {

	View view;
	AnimationState state;
	
	SkinListAdapter adapter;
	public FadeListener(final SkinListAdapter adapter,View view,AnimationState state){
		this.adapter = adapter;
		this.view = view;
		this.state = state;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		state.finished = false;
		state.running = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Forces the row fully visible at the end, whatever alpha the animation had reached.
		this.view.setVisibility(View.VISIBLE);
		this.view.setAlpha(1f);
		state.finished = true;
		state.running = false;
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		state.finished = false;
		state.running = true;
	}


}
