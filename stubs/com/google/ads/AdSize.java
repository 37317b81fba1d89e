// Stand-in for the Google AdMob SDK's ad sizes (no ad service is reachable here).
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
