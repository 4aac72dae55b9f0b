/* Stand-in for xUtils 2 (not served): logging through android.util.Log, switched by allowD/allowE/allowI. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;

	private LogUtils() {
	}

	public static void d(String content) {
		if (allowD) {
			Log.d(callerTag(), String.valueOf(content));
		}
	}

	public static void e(String content) {
		if (allowE) {
			Log.e(callerTag(), String.valueOf(content));
		}
	}

	public static void i(String content) {
		if (allowI) {
			Log.i(callerTag(), String.valueOf(content));
		}
	}

	/**
	 * This method always logs, unlike xUtils, which gates w with an allowW flag that this stub
	 * does not have.
	 */
	public static void w(String content, Throwable tr) {
		Log.w(callerTag(), String.valueOf(content), tr);
	}

	/** "Class.method(L:line)" of the code that called the logging method. */
	private static String callerTag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
	}
}
