/*
 * Runs the live wallpaper by giving each engine a GLSurfaceView whose GL thread draws with a
 * FireRenderer. The engine builds the view and renderer in onCreate. It resumes or pauses the GL
 * thread as visibility changes, forwards scroll offsets to the renderer on that thread, and ends
 * the thread when the engine is destroyed.
 */
package com.valvorix.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws through its own FireRenderer on a GL thread.
 */
public class FireWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		// Each call builds a separate engine, with its own view and renderer.
		return new FireEngine();
	}

	class FireEngine extends Engine {
		private WallpaperGLSurfaceView glSurfaceView;
		private FireRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glSurfaceView = new WallpaperGLSurfaceView(FireWallpaperService.this);
			// Must come before setRenderer, because GLSurfaceView rejects this setting once a
			// renderer is set.
			glSurfaceView.setEGLContextClientVersion(2);
			renderer = new FireRenderer(FireWallpaperService.this);
			glSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// The EGL context is not preserved on pause, so showing again calls
			// onSurfaceCreated, which reads the settings anew.
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(final float xOffset, final float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// queueEvent runs the call on the GL thread, so the renderer gets offsets on the
			// thread that draws rather than the UI thread.
			glSurfaceView.queueEvent(() -> renderer.handleOffsetsChanged(xOffset, yOffset));
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onWallpaperDestroy();
		}

		/**
		 * A GLSurfaceView that draws on the wallpaper's surface instead of a window's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView builds its EGL surface from getHolder(), so returning the engine's
				// holder makes it render onto the wallpaper.
				return getSurfaceHolder();
			}

			void onWallpaperDestroy() {
				// Ends the GL thread, as a view detached from its window does.
				super.onDetachedFromWindow();
			}
		}
	}
}
