/*
 * Per-row cache of child views, kept as a SparseArray in the row's tag, so list adapters look up
 * each id only once per row.
 */
package com.calrenia.xiabanyue.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view of a list row once and keeps it in the row's tag for the next bind.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag belongs to this cache; any other object set as the tag would make this
		// cast fail.
		SparseArray<View> views = (SparseArray<View>) view.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		// An id that findViewById cannot find is stored as null and so is looked up again on every
		// call.
		View child = views.get(id);
		if (child == null) {
			child = view.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
