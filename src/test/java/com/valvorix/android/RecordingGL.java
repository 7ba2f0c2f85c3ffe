/*
 * Base class for the Robolectric tests. Its shadows replace GL calls, so no real context is
 * needed. They record texture uploads, the buffer behind the last GL_POINTS draw, and the renderer
 * given to any GLSurfaceView. The records are static and shared, so @Before clears them for each
 * test. showWallpaper and drawFrames then call the renderer on the test thread, in the order a GL
 * thread would: surface created, surface changed, then frames.
 */
package com.valvorix.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only shadows that record what the app hands to GL, and the renderer that a
 * GLSurfaceView is given, with the steps that drive the wallpaper as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RecordingGL.Gles.class, RecordingGL.Utils.class,
		RecordingGL.SurfaceView.class })
public abstract class RecordingGL {
	/** The top-left pixel of each bitmap uploaded as a texture, in order. */
	static final List<Integer> uploads = new ArrayList<>();
	/** The vertex buffer and count of the last GL_POINTS draw. */
	static FloatBuffer points;
	static int pointCount;
	static GLSurfaceView.Renderer renderer;
	// The buffer from the latest glVertexAttribPointer; a point draw keeps it, so it reflects the
	// buffer pointed at just before that draw.
	private static FloatBuffer lastBuffer;

	@Before
	public void clearRecords() {
		uploads.clear();
		points = lastBuffer = null;
		pointCount = 0;
		renderer = null;
	}

	@Implements(GLES20.class)
	public static class Gles extends ShadowGLES20 {
		@Implementation
		protected static void glVertexAttribPointer(int index, int size, int type,
				boolean normalized, int stride, Buffer buffer) {
			// Records the buffer instead of calling GL; the app's attribute buffers are
			// FloatBuffers, so the cast holds.
			lastBuffer = (FloatBuffer) buffer;
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			// Only point draws are kept, so the background's triangle strip never replaces the
			// particle record.
			if (mode == GLES20.GL_POINTS) {
				points = lastBuffer;
				pointCount = count;
			}
		}
	}

	@Implements(GLUtils.class)
	public static class Utils {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Each upload is reduced to its top-left pixel, which pixelOf reproduces from a
			// drawable for comparison.
			uploads.add(bitmap.getPixel(0, 0));
		}
	}

	@Implements(GLSurfaceView.class)
	public static class SurfaceView extends ShadowGLSurfaceView {
		@RealObject
		private GLSurfaceView view;

		@Implementation
		protected void setRenderer(GLSurfaceView.Renderer given) {
			renderer = given;
			// Records the renderer, then runs the real setRenderer; @Direct skips this shadow, so
			// the call does not loop back here.
			reflector(SurfaceViewReflector.class, view).setRenderer(given);
		}
	}

	@ForType(GLSurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void setRenderer(GLSurfaceView.Renderer renderer);
	}

	/** Creates and shows the wallpaper's engine, then its GL surface, as the device does. */
	static WallpaperService.Engine showWallpaper() {
		WallpaperService.Engine engine = Robolectric
				.setupService(FireWallpaperService.class).onCreateEngine();
		// onCreateEngine only constructs the engine; onCreate with its own holder builds the view
		// and renderer that the steps below need.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// Driven directly with null GL10 arguments, in created-then-changed order; 1080 by 1920 is
		// portrait.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		return engine;
	}

	static void drawFrames(GLSurfaceView.Renderer target, int frames) {
		for (int i = 0; i < frames; i++) {
			target.onDrawFrame(null);
		}
	}

	/** The colour of particle i as drawn last. */
	static int particleColor(int i) {
		// Each particle spans 10 floats with red, green and blue at 3 to 5, stored from 0 to 1;
		// for example, 1, 0, 0 maps to Color.RED.
		final int offset = i * 10 + 3;
		return Color.rgb(Math.round(points.get(offset) * 255),
				Math.round(points.get(offset + 1) * 255), Math.round(points.get(offset + 2) * 255));
	}

	static int pixelOf(int drawableId) {
		// Gives the value to compare against uploads entries: the drawable's top-left pixel.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication()
				.getResources(), drawableId).getPixel(0, 0);
	}
}
