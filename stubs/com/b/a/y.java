// Stand-in for the obfuscated 3D engine's listener interface (com.b.a.y) that RenderListener
// implements; the world bd calls a(int) after it has drawn a frame.
package com.b.a;

public interface y {
	void a();

	boolean b();

	void a(float value);

	void b(int value);

	void a(int value);

	void a(aj object);

	void a(r value);
}
