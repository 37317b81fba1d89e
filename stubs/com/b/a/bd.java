// Stand-in for the obfuscated 3D engine's world (com.b.a.bd) that PreviewActivity keeps: the
// objects it holds, its camera, its light, and the listener it tells after each frame it has drawn.
// No GL drawing happens here.
package com.b.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class bd {
	public final List<aj> objects = new ArrayList<aj>();
	public final f camera = new f();
	public int lightRed, lightGreen, lightBlue;
	public y listener;
	public l renderedInto;
	public int framesDrawn;

	public void a(int red, int green, int blue) {
		lightRed = red;
		lightGreen = green;
		lightBlue = blue;
	}

	public void a(y listener) {
		this.listener = listener;
	}

	public f b() {
		return camera;
	}

	// adds the object
	public synchronized void b(aj object) {
		objects.add(object);
	}

	// removes the object with that id
	public synchronized void a(int id) {
		for (Iterator<aj> it = objects.iterator(); it.hasNext();) {
			if (it.next().j() == id) {
				it.remove();
			}
		}
	}

	public void a(l buffer) {
		renderedInto = buffer;
	}

	// draws the objects into the buffer and tells the listener how many it drew
	public synchronized void b(l buffer) {
		framesDrawn++;
		if (listener != null) {
			listener.a(objects.size());
		}
	}

	// lets go of all objects
	public synchronized void c() {
		objects.clear();
	}
}
