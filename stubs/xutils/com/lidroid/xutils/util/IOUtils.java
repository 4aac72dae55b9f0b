/* Stand-in for xUtils 2 (not served): stream helper used by the app. */
package com.lidroid.xutils.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	private IOUtils() {
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
