/*
 * Keeps particles in a fixed-capacity ring inside a float array that is mirrored into a
 * VertexArray. Each particle takes ten floats: position, colour, direction and start time.
 * addParticle fills the next slot, overwriting the oldest once the ring is full, and uploads only
 * that slot. bindData maps the four fields to the shader's attributes with one shared stride, and
 * draw renders the live count as points.
 */
package com.valvorix.android.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.valvorix.android.Constants;
import com.valvorix.android.data.VertexArray;
import com.valvorix.android.programs.FireShaderProgram;
import com.valvorix.android.util.Geometry;

import java.util.Random;

public class FireSystem {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int COLOR_COMPONENT_COUNT = 3;
	private static final int VECTOR_COMPONENT_COUNT = 3;
	private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
	private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
			+ COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT
			+ PARTICLE_START_TIME_COMPONENT_COUNT;
	/**
	 * Ten floats of 4 bytes each give 40 bytes between the starts of consecutive particles.
	 */
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * Constants.BYTES_PER_FLOAT;

	private final float[] fires;
	private final VertexArray vertexArray;
	private final int maxFireCount;

	/**
	 * currentFireCount grows until it reaches capacity and then stays there, while nextParticle is
	 * the write slot and wraps to 0.
	 */
	private int currentFireCount;
	private int nextParticle;

	public FireSystem(int maxParticleCount) {
		fires = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
		vertexArray = new VertexArray(fires);
		maxFireCount = maxParticleCount;
	}

	public void addParticle(Geometry.Point position, int color, Geometry.Vector direction,
			float particleStartTime) {
		// The offset is taken before the increment, so slot 3 writes floats 30 to 39.
		final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
		Random rand = new Random();

		nextParticle++;

		if (currentFireCount < maxFireCount) {
			currentFireCount++;
		}

		// With 200 slots, writing slot 199 wraps the index to 0, and the next add overwrites the
		// oldest particle.
		if (nextParticle == maxFireCount) {
			nextParticle = 0;
		}

		// Координаты x и y частицы выбираются случайно в диапазоне [-1, 1)
		fires[particleOffset] = rand.nextFloat() * 2 - 1f;
		fires[particleOffset + 1] = rand.nextFloat() * 2 - 1f;
		// Only z is taken from position, because x and y are random.
		fires[particleOffset + 2] = position.z;

		// Colour channels are scaled from 0-255 down to 0-1.
		fires[particleOffset + 3] = Color.red(color) / 255f;
		fires[particleOffset + 4] = Color.green(color) / 255f;
		fires[particleOffset + 5] = Color.blue(color) / 255f;

		fires[particleOffset + 6] = direction.x;
		fires[particleOffset + 7] = direction.y;
		fires[particleOffset + 8] = direction.z;
		fires[particleOffset + 9] = particleStartTime;
		// Only the ten floats of the changed slot are uploaded, not the whole array.
		vertexArray.updateBuffer(fires, particleOffset, TOTAL_COMPONENT_COUNT);
	}

	public void bindData(FireShaderProgram particleProgram) {
		// Offsets count floats, so the four attributes start at 0, 3, 6 and 9.
		int dataOffset = 0;
		vertexArray.setVertexAttribPointer(dataOffset,
				particleProgram.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT, STRIDE);
		dataOffset += POSITION_COMPONENT_COUNT;

		vertexArray.setVertexAttribPointer(dataOffset,
				particleProgram.getColorAttributeLocation(),
				COLOR_COMPONENT_COUNT, STRIDE);
		dataOffset += COLOR_COMPONENT_COUNT;

		vertexArray.setVertexAttribPointer(dataOffset,
				particleProgram.getDirectionVectorAttributeLocation(),
				VECTOR_COMPONENT_COUNT, STRIDE);

		dataOffset += VECTOR_COMPONENT_COUNT;
		vertexArray.setVertexAttribPointer(dataOffset,
				particleProgram.getParticleStartTimeAttributeLocation(),
				PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);
	}

	public void draw() {
		// Before the first wrap, the filled slots are exactly 0 to count-1. After it, all slots
		// are live.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentFireCount);
	}
}
