// Stand-in for the obfuscated 3D engine's texture (com.b.a.av): holds the bitmap it was made from
// and the flags the code sets on it.
package com.b.a;

import android.graphics.Bitmap;

public class av {
	public final Bitmap bitmap;
	public final boolean flag;
	public boolean aFlag;
	public boolean cDone;

	public av(Bitmap bitmap, boolean flag) {
		this.bitmap = bitmap;
		this.flag = flag;
	}

	public void a(boolean value) {
		aFlag = value;
	}

	public void c() {
		cDone = true;
	}
}
