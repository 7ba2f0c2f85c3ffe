/*
 * Checks the rules that decide what reaches the GL_POINTS draw: the particle ring's overwrite
 * order, the blower's length-keeping rotation, and fallbacks for out-of-range settings. Each test
 * reads the buffer and count that RecordingGL captured from the last point draw. Particles are 10
 * floats each.
 */
package com.valvorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.valvorix.android.objects.FireBlower;
import com.valvorix.android.objects.FireSystem;
import com.valvorix.android.programs.FireShaderProgram;
import com.valvorix.android.util.Geometry;
import com.valvorix.fireflyer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

public class DrawingRulesTest extends RecordingGL {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Geometry.Point origin = new Geometry.Point(0f, 0f, 0f);
	private final Geometry.Vector right = new Geometry.Vector(0.125f, 0f, 0f);

	private void drawSystem(FireSystem system) {
		system.bindData(new FireShaderProgram(context));
		system.draw();
	}

	@Test
	public void ringOverwritesTheOldestParticleOnceFull() {
		// Capacity 2 with three adds: the time-3 particle takes slot 0 from time 1, and slot 1
		// keeps time 2.
		FireSystem system = new FireSystem(2);
		for (int time = 1; time <= 3; time++) {
			system.addParticle(origin, Color.RED, right, time);
		}
		drawSystem(system);
		assertEquals(2, pointCount);
		// Start times sit at float 9 of each 10-float particle.
		assertEquals(3f, points.get(9), 0f);
		assertEquals(2f, points.get(19), 0f);
	}

	@Test
	public void blowerTurnsDirectionsInTheScreenPlaneKeepingTheirLength() {
		final int count = 20;
		FireSystem system = new FireSystem(count);
		// A full 360 degrees of angle variance and no speed variance: only the rotation varies, so
		// every x,y pair should have length 0.125 and z should stay 0.5.
		new FireBlower(origin, new Geometry.Vector(0.125f, 0f, 0.5f), Color.BLUE, 360f, 0f)
				.addParticles(system, 1f, count);
		drawSystem(system);
		Set<Float> xs = new HashSet<>();
		for (int i = 0; i < count; i++) {
			// Floats 6 to 8 of each particle hold its direction.
			final float x = points.get(i * 10 + 6);
			final float y = points.get(i * 10 + 7);
			assertEquals(0.125, Math.hypot(x, y), 1e-6);
			assertEquals(0.5f, points.get(i * 10 + 8), 0f);
			xs.add(x);
		}
		// More than one distinct x shows that the angles differed between particles.
		assertTrue(xs.size() > 1);
	}

	@Test
	public void valuesOutsideTheListsFallBackToGardenAndYellowAndZeroCountStillSpawns() {
		// commit writes synchronously, so the renderer built next reads these out-of-range values.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("bgimage", "9").putString("color", "0").putString("count", "0")
				.commit();
		FireRenderer renderer = new FireRenderer(context);
		renderer.onSurfaceCreated(null, null);
		// 1920 by 1080 drives the renderer in landscape.
		renderer.onSurfaceChanged(null, 1920, 1080);
		// A zero count makes the spawn interval 30 frames.
		drawFrames(renderer, 30);
		// The first upload is expected to be the background, matched by its top-left pixel.
		assertEquals(pixelOf(R.drawable.garden), (int) uploads.get(0));
		assertEquals(5, pointCount);
		assertEquals(Color.YELLOW, particleColor(0));
	}
}
