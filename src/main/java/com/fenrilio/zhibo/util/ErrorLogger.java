/*
 * Thin wrappers over android.util.Log: debug lines under the tag "zhibo" or a tag the caller
 * gives, and error lines under "zhibo".
 */
package com.fenrilio.zhibo.util;

import android.util.Log;

public class ErrorLogger {
	private static final String TAG = "zhibo";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}
}
