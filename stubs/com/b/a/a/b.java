// Stand-in for the obfuscated 3D engine's memory helper (com.b.a.a.b), called once the scene is
// built: it asks the VM to free what loading left behind.
package com.b.a.a;

public class b {
	public static void a() {
		System.gc();
	}
}
