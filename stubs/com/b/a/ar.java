// Stand-in for the obfuscated 3D engine's colour (com.b.a.ar): the colour a frame is cleared to.
package com.b.a;

public class ar {
	public final int red;
	public final int green;
	public final int blue;
	public final int alpha;

	public ar(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
