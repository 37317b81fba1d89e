// Stand-in for the obfuscated 3D engine's object (com.b.a.aj): the mesh the loader af parsed, the
// texture name it is drawn with, and the scale, rotation and position the code sets and reads back.
package com.b.a;

import java.util.ArrayList;
import java.util.List;

public class aj {
	private static int nextId = 0;

	public final int id = nextId++;
	// x, y, z of each vertex
	public final List<float[]> vertices = new ArrayList<float[]>();
	// u, v of each texture coordinate
	public final List<float[]> textureCoordinates = new ArrayList<float[]>();
	// each triangle: three vertex indices, then three texture coordinate indices
	public final List<int[]> triangles = new ArrayList<int[]>();
	public final List<String> materials = new ArrayList<String>();
	public String textureName;
	public float scale = 1;
	public float rotationX, rotationY, rotationZ;
	public float positionX, positionY, positionZ;
	public at vectorA;
	public at vectorB;
	public int intValue;
	public f camera;
	public boolean built;

	// one object holding the meshes of all parts
	public static aj a(aj[] parts) {
		aj merged = new aj();
		for (aj part : parts) {
			int vertexOffset = merged.vertices.size();
			int coordinateOffset = merged.textureCoordinates.size();
			merged.vertices.addAll(part.vertices);
			merged.textureCoordinates.addAll(part.textureCoordinates);
			for (int[] t : part.triangles) {
				merged.triangles.add(new int[] { t[0] + vertexOffset, t[1] + vertexOffset, t[2] + vertexOffset,
						t[3] + coordinateOffset, t[4] + coordinateOffset, t[5] + coordinateOffset });
			}
			merged.materials.addAll(part.materials);
		}
		return merged;
	}

	public int j() {
		return id;
	}

	// draws the object with the texture of that name
	public void b(String name) {
		textureName = name;
	}

	public float p() {
		return scale;
	}

	public void d(float value) {
		scale = value;
	}

	public void a(float angle) {
		rotationX += angle;
	}

	public void b(float angle) {
		rotationY += angle;
	}

	// turns the object by the angle about the axis
	public void a(at axis, float angle) {
		rotationX += axis.x * angle;
		rotationY += axis.y * angle;
		rotationZ += axis.z * angle;
	}

	// the object's x axis
	public at r() {
		return new at(1, 0, 0);
	}

	public void a(int value) {
		intValue = value;
	}

	public void a(f camera) {
		this.camera = camera;
	}

	public void a(at vector) {
		vectorA = vector;
	}

	public void b(at vector) {
		vectorB = vector;
	}

	// moves the object by the vector
	public void c(at move) {
		positionX += move.x;
		positionY += move.y;
		positionZ += move.z;
	}

	public at q() {
		return new at(positionX, positionY, positionZ);
	}

	public at x() {
		return new at(positionX, positionY, positionZ);
	}

	public void h() {
		built = true;
	}

	// clears the rotation
	public void u() {
		rotationX = 0;
		rotationY = 0;
		rotationZ = 0;
	}

	// clears the position
	public void t() {
		positionX = 0;
		positionY = 0;
		positionZ = 0;
	}
}
