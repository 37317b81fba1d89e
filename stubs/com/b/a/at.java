// Stand-in for the obfuscated 3D engine's vector (com.b.a.at), as PreviewActivity and PreviewRenderer call it.
package com.b.a;

public class at {
	public final float x;
	public final float y;
	public final float z;

	public at(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static at a(float x, float y, float z) {
		return new at(x, y, z);
	}
}
