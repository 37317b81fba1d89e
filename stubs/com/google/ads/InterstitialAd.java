// Stand-in for the Google AdMob SDK's full-screen ad: no ad service is reachable here, so a loaded
// ad is ready at once and showing it only tells the listener.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {

	private AdListener listener;
	private boolean ready = false;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ready at once; the SDK first fetches the ad from AdMob.
	 */
	public void loadAd(AdRequest request) {
		ready = true;
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			if (listener != null) {
				listener.onPresentScreen(this);
			}
		}
	}
}
