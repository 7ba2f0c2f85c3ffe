/*
 * Builds the particle program from its raw shaders and looks up the time uniform and the colour,
 * direction and start-time attributes. Callers use these locations to point a particle buffer at
 * the program. setUniforms sets the elapsed time, then the matrix and texture through the base
 * class.
 */
package com.valvorix.android.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.valvorix.fireflyer.R;

/**
 * Draws the particles as point sprites moving along their directions over time.
 */
public class FireShaderProgram extends ShaderProgram {
	private final int uTimeLocation;
	private final int aColorLocation;
	private final int aDirectionVectorLocation;
	private final int aParticleStartTimeLocation;

	public FireShaderProgram(Context context) {
		super(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
		uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
		aColorLocation = GLES20.glGetAttribLocation(program, "a_Color");
		aDirectionVectorLocation = GLES20.glGetAttribLocation(program,
				"a_DirectionVector");
		aParticleStartTimeLocation = GLES20.glGetAttribLocation(program,
				"a_ParticleStartTime");
	}

	public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
		// glUniform writes to the program in use, so useProgram must come first.
		GLES20.glUniform1f(uTimeLocation, elapsedTime);
		setUniforms(matrix, textureId);
	}

	public int getColorAttributeLocation() {
		return aColorLocation;
	}

	public int getDirectionVectorAttributeLocation() {
		return aDirectionVectorLocation;
	}

	public int getParticleStartTimeAttributeLocation() {
		return aParticleStartTimeLocation;
	}
}
