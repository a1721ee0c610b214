package com.example.Gsm;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the devices and the app password in the default SharedPreferences, under the keys Main
 * reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences added this way persist to the default SharedPreferences, so a changed value
		// reaches Main the next time it starts.
		addPreferencesFromResource(R.xml.pref_general);
	}
}
