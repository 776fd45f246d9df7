package com.tornelor.mmp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that the screens hand on to each other, kept in the app's
 * SharedPreferences through the context that Splash sets.
 */
public class Constants {

	private static SharedPreferences preferences() {
		return Splash.context.getSharedPreferences("MMP", Context.MODE_PRIVATE);
	}

	public static String get(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public static void put(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	// org.json gives SQL NULL as the text "null"
	public static String ClearNulls(String value) {
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}
}
