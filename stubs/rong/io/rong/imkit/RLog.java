/* Stand-in for the Rong IM SDK (not served): RLog, the kit's log helper over android.util.Log. */
package io.rong.imkit;

import android.util.Log;

public class RLog {

	private static String tag(Object owner) {
		return owner instanceof Class ? ((Class<?>) owner).getSimpleName() : owner != null ? owner.getClass().getSimpleName() : "Rong";
	}

	public static void i(Object owner, String method, String message) {
		Log.i(tag(owner), method + ": " + message);
	}

	public static void e(Object owner, String method, String message) {
		Log.e(tag(owner), method + ": " + message);
	}
}
