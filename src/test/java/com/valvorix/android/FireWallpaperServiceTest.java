/*
 * Checks the wallpaper end to end under Robolectric. The manifest's wallpaper metadata must name
 * this service and SettingsActivity. With default settings, the shown engine must upload the
 * garden image and draw a growing number of yellow particles.
 */
package com.valvorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.valvorix.fireflyer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class FireWallpaperServiceTest extends RecordingGL {
	@Test
	public void wallpaperDrawsGardenAndMoreYellowParticlesAsFramesPass() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Built from the first resolved service; the constructor throws if the metadata is missing
		// or malformed, hence throws Exception.
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(FireWallpaperService.class.getName(), info.getServiceName());
		assertEquals(SettingsActivity.class.getName(), info.getSettingsActivity());

		WallpaperService.Engine engine = showWallpaper();
		drawFrames(renderer, 100);
		assertEquals(pixelOf(R.drawable.garden), (int) uploads.get(0));
		final int drawn = pointCount;
		assertTrue(drawn >= 5);
		// The colour is read from floats 3 to 5 of the last drawn slot.
		assertEquals(Color.YELLOW, particleColor(drawn - 1));

		drawFrames(renderer, 100);
		// A further 100 frames must raise the number of points drawn.
		assertTrue(pointCount > drawn);
		// Hiding and then destroying runs the GL thread's pause and shutdown paths, so neither may
		// throw.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
