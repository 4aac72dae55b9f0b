/*
 * Keeps a process-wide static list of activities so they can all be finished at once; adding
 * prunes entries already finishing.
 */
package com.calrenia.xiabanyue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {
	public static List<Activity> list = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		Iterator<Activity> iterator = list.iterator();
		while (iterator.hasNext()) {
			// Pruning through the iterator avoids ConcurrentModificationException while the list
			// is walked.
			if (iterator.next().isFinishing()) {
				iterator.remove();
			}
		}
		if (activity != null) {
			list.add(activity);
		}
	}

	/**
	 * finish 掉所有的 activity.
	 */
	public static void closeAll() {
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
