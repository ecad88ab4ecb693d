/*
 * Passes debug and error messages straight to android.util.Log under the caller's tag.
 */
package com.meta.chat.util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
