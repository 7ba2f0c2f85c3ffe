/*
 * Compiles a vertex and a fragment shader from raw resources and links them into one program. It
 * then caches the locations of u_Matrix, u_TextureUnit and a_Position that both subclasses share.
 * Every step is a GLES20 call, so construction needs a current GL context. Compile and link
 * failures throw with GL's info log. Subclasses look up their own names on program after the super
 * call returns.
 */
package com.valvorix.android.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Scanner;

/**
 * A GL program built from two raw shader resources, with the projection matrix, the texture
 * unit and a_Position that both of the app's programs have.
 */
public abstract class ShaderProgram {
	protected final int program;
	private final int uMatrixLocation;
	private final int uTextureUnitLocation;
	private final int aPositionLocation;

	protected ShaderProgram(Context context, int vertexShaderResourceId,
			int fragmentShaderResourceId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(context,
				GLES20.GL_VERTEX_SHADER, vertexShaderResourceId));
		GLES20.glAttachShader(program, compileShader(context,
				GLES20.GL_FRAGMENT_SHADER, fragmentShaderResourceId));
		// GL reports link failure only through GL_LINK_STATUS, so the status is read and turned
		// into an exception.
		GLES20.glLinkProgram(program);
		final int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Could not link program: "
					+ GLES20.glGetProgramInfoLog(program));
		}

		// Looked up only after a successful link; a name the shaders don't use gives -1.
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	/**
	 * Needs useProgram first; transpose must be false in GL ES 2, so the matrix is passed
	 * column-major as given.
	 */
	public void setUniforms(float[] matrix, int textureId) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		// The texture goes to unit 0, which the sampler reads.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureUnitLocation, 0);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	private static int compileShader(Context context, int type, int resourceId) {
		final int shader = GLES20.glCreateShader(type);
		// try-with-resources closes the Scanner and the raw resource stream under it.
		try (Scanner scanner = new Scanner(
				context.getResources().openRawResource(resourceId), "UTF-8")) {
			// "\A" matches only at the start, so the whole file is one token.
			GLES20.glShaderSource(shader, scanner.useDelimiter("\\A").next());
		}
		GLES20.glCompileShader(shader);
		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// As with linking, a compile failure only shows in the status, so the log is read before
		// throwing.
		if (status[0] == 0) {
			throw new RuntimeException("Could not compile shader " + resourceId + ": "
					+ GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
