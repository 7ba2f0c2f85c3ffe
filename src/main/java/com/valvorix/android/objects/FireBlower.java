/*
 * Spawns particles into a FireSystem from one fixed point. Each particle gets the blower's colour
 * and the base direction, rotated about z by a random angle and scaled by a random speed factor.
 */
package com.valvorix.android.objects;

import com.valvorix.android.util.Geometry;

import java.util.Random;

/**
 * Emits particles of one colour, each heading in the given direction turned by a random angle.
 */
public class FireBlower {
	private final Geometry.Point position;
	private final Geometry.Vector direction;
	private final int color;
	private final float angleVariance;
	private final float speedVariance;
	/**
	 * One generator per blower, reused across every burst.
	 */
	private final Random random = new Random();

	public FireBlower(Geometry.Point position, Geometry.Vector direction, int color,
			float angleVarianceInDegrees, float speedVariance) {
		this.position = position;
		this.direction = direction;
		this.color = color;
		this.angleVariance = angleVarianceInDegrees;
		this.speedVariance = speedVariance;
	}

	public void addParticles(FireSystem fireSystem, float currentTime, int count) {
		for (int i = 0; i < count; i++) {
			// Turned about z, in the screen plane, within half the variance either way.
			final double angle = Math.toRadians((random.nextFloat() - 0.5f) * angleVariance);
			final float cos = (float) Math.cos(angle);
			final float sin = (float) Math.sin(angle);
			// nextFloat is in [0, 1), so a speedVariance of 0.5 gives factors from 1 up to 1.5,
			// which lengthen the direction and never shorten it.
			final float speedAdjustment = 1f + random.nextFloat() * speedVariance;

			// Rotating x and y keeps their length and z is only scaled; for example, (0.125, 0,
			// 0.5) turned 90 degrees becomes (0, 0.125, 0.5).
			final Geometry.Vector thisDirection = new Geometry.Vector(
					(direction.x * cos - direction.y * sin) * speedAdjustment,
					(direction.x * sin + direction.y * cos) * speedAdjustment,
					direction.z * speedAdjustment);
			fireSystem.addParticle(position, color, thisDirection, currentTime);
		}
	}
}
