// Stand-in for the obfuscated 3D engine's logger (com.b.a.ag).
package com.b.a;

import android.util.Log;

public class ag {
	public static void a(String message) {
		Log.d("3D", message);
	}
}
