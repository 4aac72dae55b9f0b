/*
 * Extends ScrollView so that each scroll change is reported to a single optional listener. This
 * lets a page forward its scroll position to the header logic.
 */
package com.calrenia.xiabanyue.ui.view.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		
		void onScrollChanged2(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener scrollListener;

	public NotifyingScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Only one listener is held; when none is set, scroll changes are not forwarded.
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
		scrollListener = listener;
	}

}
