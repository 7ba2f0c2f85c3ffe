/*
 * Shows the preference screen from R.xml.preferences; PreferenceActivity stores each picked value
 * under its key, such as bgimage, color or count.
 */
package com.valvorix.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valvorix.fireflyer.R;

/**
 * The wallpaper's settings, stored in the default shared preferences that FireRenderer reads.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
