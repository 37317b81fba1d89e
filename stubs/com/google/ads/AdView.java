// Stand-in for the Google AdMob SDK's banner view: no ad service is reachable here, so a loaded
// banner shows a plain "Ad" placeholder.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

	private boolean ready = false;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a grey Ad label instead of requesting a banner from AdMob as the SDK does.
	 */
	public void loadAd(AdRequest request) {
		if (!ready) {
			TextView placeholder = new TextView(getContext());
			placeholder.setText("Ad");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setTextColor(Color.BLACK);
			placeholder.setBackgroundColor(Color.LTGRAY);
			addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ready = true;
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}
}
