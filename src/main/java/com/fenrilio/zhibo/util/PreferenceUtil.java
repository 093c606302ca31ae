/*
 * Reads and writes the private preferences file "zhibo" through the application context. A missing
 * boolean reads as false.
 */
package com.fenrilio.zhibo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrilio.zhibo.YzApplication;

/**
 * The app's SharedPreferences.
 */
public class PreferenceUtil {
	static SharedPreferences preferences() {
		return YzApplication.context.getSharedPreferences("zhibo", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return preferences().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		preferences().edit().putBoolean(key, value).apply();
	}
}
