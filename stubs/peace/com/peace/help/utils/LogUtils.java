/* Stand-in for the com.peace helpers (not served): logging through android.util.Log. */
package com.peace.help.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "peace";

	private LogUtils() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
