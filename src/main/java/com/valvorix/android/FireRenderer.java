/*
 * Draws an OpenGL ES 2.0 scene in which a textured background sits under additive-blended point
 * particles. onSurfaceCreated reads the user's preferences for frame rate, particle colour, speed,
 * spawn count and background image. It then loads the textures, creates both shader programs, and
 * builds a 200-particle system and an emitter at the origin. onSurfaceChanged sets the viewport
 * and an orthographic projection that fits the aspect ratio. Each onDrawFrame throttles to the
 * chosen rate, draws the background, spawns particles when a random interval comes due, and draws
 * every particle with the current scaled time.
 */
package com.valvorix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valvorix.android.objects.Background;
import com.valvorix.android.objects.FireBlower;
import com.valvorix.android.objects.FireSystem;
import com.valvorix.android.programs.FireShaderProgram;
import com.valvorix.android.programs.TextureShaderProgram;
import com.valvorix.android.util.Geometry;
import com.valvorix.android.util.LoggerConfig;
import com.valvorix.android.util.TextureHelper;
import com.valvorix.fireflyer.R;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <b>Класс обработки и вывода OpenGL графики</b>
 * <p>
 * Отвечает за создание и вывод графики, имеет три обязательных обработчика:<br>
 * 1) инициализация OpenGL ES для загрузки растровых изображений тестур;<br>
 * 2) изменение параметров поверхности при изменении ориентации экрана или ориентации окна;<br>
 * 3) вывод изображения на экран.
 */
public class FireRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "FireRenderer";
	// Матрица проекции отвечает за преобразование объектов с целью правильного
	// их
	// вывода на экран устройства
	private final float[] projectionMatrix = new float[16];
	private int texture;
	private Background backgrounds;
	private final Context context;
	/**
	 * frameCount counts frames toward the 60-frame log window, and frameStartTimeMs is stamped by
	 * limitFrameRate when a frame begins.
	 */
	private int frameCount;
	private long frameStartTimeMs;
	private int particleTexture;

	private FireShaderProgram fireProgram;
	private TextureShaderProgram textureProgram;
	/**
	 * When true, the next frame draws only the background and clears the flag, and
	 * onSurfaceCreated resets it to false.
	 */
	public boolean once;
	private Random rand = new Random();

	/**
	 * count holds the frames since the last spawn, and spawnInterval is drawn again on every
	 * frame.
	 */
	private int spawnInterval;
	private int count;

	private FireSystem particleSystem;
	private FireBlower fireBlower;

	/**
	 * globalStartTime is the nanoTime base for particle time, and startTimeMs is the start of the
	 * FPS log window.
	 */
	private long globalStartTime;
	private long startTimeMs;

	private int particleColor;

	private float speed;
	private int framesPerSecond;

	/**
	 * The first spawn emits 5 particles and every later spawn emits 1.
	 */
	private boolean first;
	private int maxCount;

	/**
	 * Конструктор
	 * 
	 * @param context
	 *            - текущий контекст
	 */
	public FireRenderer(Context context) {
		this.context = context;
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 0f);

		once = false;

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Preferences hold these values as strings, so a non-numeric value throws here, and the
		// frame rate must be positive because limitFrameRate divides 1000 by it.
		framesPerSecond = Integer.parseInt(settings.getString("frame", "24"));

		// Codes 1 to 4 give yellow, red, white and blue, and any other code falls back to yellow.
		int color = Integer.parseInt(settings.getString("color", "1"));

		switch (color) {
		case 1:
			particleColor = Color.rgb(255, 255, 0);
			break;
		case 2:
			particleColor = Color.rgb(255, 0, 0);
			break;
		case 3:
			particleColor = Color.rgb(255, 255, 255);
			break;
		case 4:
			particleColor = Color.rgb(0, 0, 255);
			break;
		default:
			particleColor = Color.rgb(255, 255, 0);
			break;
		}

		// Speed becomes the x component of the emitter's base direction.
		speed = Float.parseFloat(settings.getString("speed", "0.125"));

		maxCount = Integer.parseInt(settings.getString("count", "3"));

		first = true;

		// Codes 1 to 8 pick a background drawable, and anything else uses the same image as code
		// 1.
		int background = Integer.parseInt(settings.getString("bgimage", "1"));
		switch (background) {
		case 1:
			texture = TextureHelper.loadTexture(context, R.drawable.garden);
			break;
		case 2:
			texture = TextureHelper
					.loadTexture(context, R.drawable.forest2);
			break;
		case 3:
			texture = TextureHelper.loadTexture(context, R.drawable.lake2);
			break;
		case 4:
			texture = TextureHelper.loadTexture(context, R.drawable.lake3);
			break;
		case 5:
			texture = TextureHelper
					.loadTexture(context, R.drawable.gloomy_forest);
			break;
		case 6:
			texture = TextureHelper.loadTexture(context, R.drawable.houses);
			break;
		case 7:
			texture = TextureHelper
					.loadTexture(context, R.drawable.skyline);
			break;
		case 8:
			texture = TextureHelper.loadTexture(context, R.drawable.tree);
			break;
		default:
			texture = TextureHelper.loadTexture(context, R.drawable.garden);
			break;
		}

		backgrounds = new Background();
		textureProgram = new TextureShaderProgram(context);
		particleTexture = TextureHelper.loadTexture(context, R.drawable.sprite);
		GLES20.glEnable(GLES20.GL_BLEND);
		// With GL_ONE, GL_ONE blending, overlapping sprites add their colours, so dense spots
		// brighten toward white.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		fireProgram = new FireShaderProgram(context);
		// The system holds 200 particles, and later ones overwrite the oldest slots.
		particleSystem = new FireSystem(200);
		globalStartTime = System.nanoTime();
		startTimeMs = SystemClock.elapsedRealtime();

		// The emitter gets this x-axis direction with a 360-degree angle variance and no speed
		// variance.
		final Geometry.Vector particleDirection = new Geometry.Vector(speed, 0f, 0f);
		final float angleVarianceInDegrees = 360f;
		final float speedVariance = 0f;

		fireBlower = new FireBlower(new Geometry.Point(0f, 0f, 0f), particleDirection,
				particleColor, angleVarianceInDegrees, speedVariance);
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);

		// The ratio is the short side over the long side, so it is at most 1. A 1080x1920 portrait
		// gives 0.5625, so x spans ±0.5625 and y spans ±1.
		final float aspectRatio = width > height ? (float) height
				/ (float) width : (float) width / (float) height;
		if (width > height) {
			// Landscape
			Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -aspectRatio,
					aspectRatio, -1f, 1f);
		} else {
			// Portrait or square
			Matrix.orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f,
					1f, -1f, 1f);
		}
	}

	/*
	 * Перед отрисовкой кадра частота выравнивается до framesPerSecond кадров в
	 * секунду: если кадр готов раньше ожидаемого времени, вставляется пауза.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {
		// Throttling happens before the clear, so any sleep is spent before this frame's drawing.
		limitFrameRate(framesPerSecond);
		logFrameRate();

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (!once) {
			textureProgram.useProgram();
			textureProgram.setUniforms(projectionMatrix, texture);
			backgrounds.bindData(textureProgram);
			backgrounds.draw();
			count++;
			try {
				// The spawn interval is random in [1, framesPerSecond / maxCount]; the defaults
				// 24 / 3 give 1 to 8 frames. A zero maxCount or a bound below 1 throws, and the
				// interval falls back to 30.
				spawnInterval = rand.nextInt(framesPerSecond / maxCount) + 1;
			} catch (Exception e) {
				spawnInterval = 30;
			}

			final float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;
			// The clock is seconds since surface creation, scaled by a quarter, so 8 s gives 2.0.
			// The same value stamps new particles and goes to the shader, so both share one time
			// base.
			final float elapsedTime = (float) (currentTime * 0.25);

			// The interval changes every frame, so a spawn fires on the first frame whose count
			// divides evenly by that frame's draw. For example, count 4 with interval 2 spawns,
			// and count then restarts from 0.
			if (count % spawnInterval == 0) {
				if (first) {
					fireBlower.addParticles(particleSystem, elapsedTime, 5);
					first = false;
				} else {
					fireBlower.addParticles(particleSystem, elapsedTime, 1);
				}
				count = 0;
			}

			fireProgram.useProgram();

			fireProgram.setUniforms(projectionMatrix, elapsedTime, particleTexture);

			particleSystem.bindData(fireProgram);

			particleSystem.draw();
			GLES20.glDisableVertexAttribArray(0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		}

		else {

			textureProgram.useProgram();
			textureProgram.setUniforms(projectionMatrix, texture);
			backgrounds.bindData(textureProgram);
			backgrounds.draw();
			// Clearing the flag makes the next frame draw particles again.
			once = false;
			GLES20.glDisableVertexAttribArray(0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		}
	}

	public void handleOffsetsChanged(float xOffset, float yOffset) {

	}

	private void limitFrameRate(int framesPerSecond) {
		long elapsedFrameTimeMs = SystemClock.elapsedRealtime()
				- frameStartTimeMs;
		// Integer division gives 24 fps a 41 ms budget, so a frame that took 30 ms sleeps for 11
		// ms.
		long expectedFrameTimeMs = 1000 / framesPerSecond;
		long timeToSleepMs = expectedFrameTimeMs - elapsedFrameTimeMs;

		if (timeToSleepMs > 0) {
			SystemClock.sleep(timeToSleepMs);
		}

		// The stamp is taken after the sleep, so the next measurement covers this frame's drawing
		// and the wait until the next call.
		frameStartTimeMs = SystemClock.elapsedRealtime();
	}

	private void logFrameRate() {
		if (!LoggerConfig.ON) {
			return;
		}
		frameCount++;
		if (frameCount == 60) {
			// Frames per second over the last 60 frames, timed from their own start, not from
			// the frame start that limitFrameRate resets.
			Log.v(TAG, "FPS: " + 60
					/ ((SystemClock.elapsedRealtime() - startTimeMs) / 1000f));
			frameCount = 0;
			startTimeMs = SystemClock.elapsedRealtime();
		}
	}
}
