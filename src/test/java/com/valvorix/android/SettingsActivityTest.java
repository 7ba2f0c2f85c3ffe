/*
 * Checks that values picked in SettingsActivity reach the wallpaper: background choice 3 and
 * colour 2 must make the first upload lake2 and the particles red.
 */
package com.valvorix.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.preference.ListPreference;

import com.valvorix.fireflyer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends RecordingGL {
	@Test
	public void pickedBackgroundAndColourAreWhatTheWallpaperDraws() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		((ListPreference) settings.findPreference("bgimage")).setValue("3");
		((ListPreference) settings.findPreference("color")).setValue("2");

		// The wallpaper is shown only after the picks, so its surface creation reads the stored
		// values.
		showWallpaper();
		drawFrames(renderer, 100);
		assertEquals(pixelOf(R.drawable.lake2), (int) uploads.get(0));
		assertEquals(Color.RED, particleColor(0));
	}
}
