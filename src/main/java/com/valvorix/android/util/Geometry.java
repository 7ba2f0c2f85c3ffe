/*
 * Immutable float triples: Point marks where a FireBlower emits, and Vector is the heading it
 * rotates and scales for each particle.
 */
package com.valvorix.android.util;

/**
 * Points and vectors in the particles' model space.
 */
public class Geometry {
	public static class Point {
		public final float x, y, z;

		public Point(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	public static class Vector {
		public final float x, y, z;

		public Vector(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
