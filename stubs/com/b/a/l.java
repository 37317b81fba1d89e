// Stand-in for the obfuscated 3D engine's frame buffer (com.b.a.l): no GL drawing happens here, it
// keeps its size, the colour it was last cleared to and how many frames it has shown.
package com.b.a;

import javax.microedition.khronos.opengles.GL10;

public class l {
	public final GL10 gl;
	public final int width;
	public final int height;
	public ar clearColor;
	public int framesShown;
	public boolean disposed;

	public l(GL10 gl, int width, int height) {
		this.gl = gl;
		this.width = width;
		this.height = height;
	}

	// clears the frame to the colour
	public void a(ar color) {
		clearColor = color;
	}

	// shows the drawn frame
	public void f() {
		framesShown++;
	}

	public void c() {
		disposed = true;
	}
}
