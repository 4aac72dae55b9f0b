/*
 * Static helpers for the soft keyboard through InputMethodManager, dp conversion, sizing a
 * ListView to all its rows, and completing image addresses with the server host from
 * RequestUrl.URL_IP.
 */
package com.calrenia.xiabanyue.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrenia.xiabanyue.volley.RequestUrl;

/**
 * Soft keyboard, size and image address helpers.
 */
public class KeyboardUtils {

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// Falls back to the decor view so that a window token is still available when nothing
			// has focus.
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	/**
	 * Shows the keyboard for the focused view of an activity, or toggles it on for another context.
	 */
	public static void showKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// With no focused view, SHOW_FORCED toggles the keyboard, which hides it if it is
			// already shown.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, for a list inside a scroll view.
	 */
	public static void adjustListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Built in UNSPECIFIED mode, so the list's current width is only a hint and rows may
		// measure wider; before layout that width is 0.
		int width = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passes no recycled view, so every row is built anew by getView.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so 3 rows of 50 px with 1 px dividers and no padding
		// give 152.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		// The list must already have layout params, since their height is written before
		// setLayoutParams requests a new layout.
		listView.setLayoutParams(params);
	}

	/**
	 * A full address is kept; a path is put under the server's host.
	 */
	public static String formatImageUrl(String url) {
		// Null and empty values come back unchanged, as does anything that already has a scheme.
		if (TextUtils.isEmpty(url) || url.contains("://")) {
			return url;
		}
		// Adds a slash only when one is missing, so img/a.jpg and /img/a.jpg both end in
		// /img/a.jpg after the host.
		return "http://" + RequestUrl.URL_IP + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String formatPhotoUrl(String url) {
		return formatImageUrl(url);
	}
}
