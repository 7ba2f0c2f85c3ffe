/*
 * Copies vertex floats into a direct, native-ordered buffer that GL reads attributes from. Callers
 * point attributes at offsets inside it, and can rewrite a range in place between draws.
 */
package com.valvorix.android.data;

import android.opengl.GLES20;

import com.valvorix.android.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data in native memory, where OpenGL reads it from.
 */
public class VertexArray {
	private final FloatBuffer floatBuffer;

	public VertexArray(float[] vertexData) {
		// The put leaves the position at the end of the data; setVertexAttribPointer sets its own
		// position before GL reads.
		floatBuffer = ByteBuffer
				.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
	}

	/**
	 * Points the attribute at dataOffset floats into the buffer, stride in bytes, and enables it.
	 */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation,
			int componentCount, int stride) {
		floatBuffer.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount,
				GLES20.GL_FLOAT, false, stride, floatBuffer);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		// Resetting to 0 keeps each later offset-based call independent of this one.
		floatBuffer.position(0);
	}

	/**
	 * Copies only count floats from start into the same place in the buffer.
	 */
	public void updateBuffer(float[] vertexData, int start, int count) {
		// Element start of the buffer gets vertexData[start], so both arrays share one layout; for
		// example, start 20 and count 10 rewrite floats 20 to 29 only.
		floatBuffer.position(start);
		floatBuffer.put(vertexData, start, count);
		floatBuffer.position(0);
	}
}
