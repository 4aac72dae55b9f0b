/*
 * Thin static wrappers over android.util.Log; d turns any object, null included, into text through
 * String.valueOf.
 */
package com.calrenia.xiabanyue.utils;

import android.util.Log;

/**
 * Debug log of the older screens: tag and message to the platform log.
 */
public class DLog {

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
