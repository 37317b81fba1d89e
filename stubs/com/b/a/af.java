// Stand-in for the obfuscated 3D engine's model loader (com.b.a.af): reads a Wavefront .obj
// (v, vt and f lines; faces of more than three corners are split into triangles) with its .mtl
// (newmtl names) into one object, its vertices multiplied by the scale.
package com.b.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class af {
	public static aj[] a(InputStream objStream, InputStream mtlStream, float scale) throws IOException {
		aj object = new aj();
		BufferedReader mtl = new BufferedReader(new InputStreamReader(mtlStream, "UTF-8"));
		for (String line; (line = mtl.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("newmtl")) {
				object.materials.add(words[1]);
			}
		}
		BufferedReader obj = new BufferedReader(new InputStreamReader(objStream, "UTF-8"));
		for (String line; (line = obj.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("v")) {
				object.vertices.add(new float[] { Float.parseFloat(words[1]) * scale,
						Float.parseFloat(words[2]) * scale, Float.parseFloat(words[3]) * scale });
			} else if (words[0].equals("vt")) {
				object.textureCoordinates.add(new float[] { Float.parseFloat(words[1]), Float.parseFloat(words[2]) });
			} else if (words[0].equals("f")) {
				// corner "v/vt": 1-based indices
				int[][] corners = new int[words.length - 1][];
				for (int i = 1; i < words.length; i++) {
					String[] parts = words[i].split("/");
					corners[i - 1] = new int[] { Integer.parseInt(parts[0]) - 1, Integer.parseInt(parts[1]) - 1 };
				}
				for (int i = 1; i + 1 < corners.length; i++) {
					object.triangles.add(new int[] { corners[0][0], corners[i][0], corners[i + 1][0],
							corners[0][1], corners[i][1], corners[i + 1][1] });
				}
			}
		}
		return new aj[] { object };
	}
}
