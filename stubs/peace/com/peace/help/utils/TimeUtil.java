/* Stand-in for the com.peace helpers (not served): date formatting. */
package com.peace.help.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

	private TimeUtil() {
	}

	public static String toStrDateFromCalendarByFormat(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}
}
