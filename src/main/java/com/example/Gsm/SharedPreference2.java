/*
 * Wraps the private preferences file "AOP_PREFS". Each method reopens it from the given context,
 * writes go through commit, and the alarm receivers read their numbered keys from it.
 */
package com.example.Gsm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreference2 {

	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";

	public SharedPreference2() {
		super();
	}

	public void save(Context context, String text, String key) {
		SharedPreferences settings;
		Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.putString(key, text);
		editor.commit();
	}

	public String getValue(Context context,String key) {
		SharedPreferences settings;
		String text;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns null when the key was never saved.
		text = settings.getString(key, null);
		return text;
	}

	public void clearSharedPreference(Context context) {
		SharedPreferences settings;
		Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.clear();
		// Clearing wipes every key, including the numbered ones the receivers read.
		editor.commit();
	}

	public void removeValue(Context context) {
		SharedPreferences settings;
		Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		// Deletes only the "AOP_PREFS_String" entry; keys stored through save under other names
		// stay.
		editor.remove(PREFS_KEY);
		editor.commit();
	}
}
