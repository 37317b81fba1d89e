// Stand-in for the Google AdMob SDK's ad request (no ad service is reachable here).
package com.google.ads;

public class AdRequest {

	/**
	 * Only NO_FILL here; the SDK also has other error codes.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
