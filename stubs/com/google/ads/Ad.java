// Stand-in for the Google AdMob SDK's Ad type (no ad service is reachable here).
package com.google.ads;

public interface Ad {
	boolean isReady();
}
