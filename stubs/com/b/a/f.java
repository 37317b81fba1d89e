// Stand-in for the obfuscated 3D engine's camera (com.b.a.f): keeps what the code sets on it.
package com.b.a;

public class f {
	public int direction;
	public float distance;
	public float value;
	public at target;

	public void a(int direction, float distance) {
		this.direction = direction;
		this.distance = distance;
	}

	public void a(float value) {
		this.value = value;
	}

	// points the camera at the vector
	public void b(at target) {
		this.target = target;
	}
}
