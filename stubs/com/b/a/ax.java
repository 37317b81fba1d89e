// Stand-in for the obfuscated 3D engine's texture manager (com.b.a.ax): one instance holding
// textures by name, in the order they were added; index -1 means no such name.
package com.b.a;

import java.util.ArrayList;

public class ax {
	private static final ax INSTANCE = new ax();
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<av> textures = new ArrayList<av>();

	public static ax a() {
		return INSTANCE;
	}

	public synchronized int d(String name) {
		return names.indexOf(name);
	}

	public synchronized av a(int index) {
		return textures.get(index);
	}

	// adds the texture under the name, or puts it in place of the one already there
	public synchronized void a(String name, av texture) {
		int index = names.indexOf(name);
		if (index < 0) {
			names.add(name);
			textures.add(texture);
		} else {
			textures.set(index, texture);
		}
	}

	// puts the texture in place of the one under the name
	public synchronized void b(String name, av texture) {
		a(name, texture);
	}

	// removes the texture under the name
	public synchronized void b(String name) {
		int index = names.indexOf(name);
		if (index > -1) {
			names.remove(index);
			textures.remove(index);
		}
	}
}
