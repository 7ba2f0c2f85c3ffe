/*
 * Holds a full-screen quad with texture coordinates and draws it as a four-vertex triangle strip.
 * The texture program must be in use before bindData, which points its attributes into the
 * interleaved data. draw relies on that binding.
 */
package com.valvorix.android.objects;

import android.opengl.GLES20;

import com.valvorix.android.Constants;
import com.valvorix.android.data.VertexArray;
import com.valvorix.android.programs.TextureShaderProgram;

/**
 * The background image: a quad from -1 to 1 on both axes, which covers the screen in either
 * orientation of FireRenderer's projection.
 */
public class Background {
	private static final int POSITION_COMPONENT_COUNT = 2;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	/**
	 * Four floats per vertex times Constants.BYTES_PER_FLOAT bytes: the step from one vertex to
	 * the next, shared by both attributes.
	 */
	private static final int STRIDE = (POSITION_COMPONENT_COUNT
			+ TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

	// X, Y, S, T as a triangle strip; T runs downwards, as the bitmap's rows do.
	private static final float[] VERTEX_DATA = {
			-1f, -1f, 0f, 1f,
			1f, -1f, 1f, 1f,
			-1f, 1f, 0f, 0f,
			1f, 1f, 1f, 0f };

	private final VertexArray vertexArray = new VertexArray(VERTEX_DATA);

	public void bindData(TextureShaderProgram textureProgram) {
		vertexArray.setVertexAttribPointer(0,
				textureProgram.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT, STRIDE);
		// Texture coordinates start 2 floats into each vertex, right after X and Y.
		vertexArray.setVertexAttribPointer(POSITION_COMPONENT_COUNT,
				textureProgram.getTextureCoordinatesAttributeLocation(),
				TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);
	}

	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
