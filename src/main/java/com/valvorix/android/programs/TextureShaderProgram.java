/*
 * Builds the textured-quad program and adds the a_TextureCoordinates location to the base lookups.
 * Background uses it, with a_Position, to bind its interleaved vertices.
 */
package com.valvorix.android.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.valvorix.fireflyer.R;

/**
 * Draws a textured quad: the background image.
 */
public class TextureShaderProgram extends ShaderProgram {
	private final int aTextureCoordinatesLocation;

	public TextureShaderProgram(Context context) {
		super(context, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);
		aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program,
				"a_TextureCoordinates");
	}

	public int getTextureCoordinatesAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
