package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch calls showCommentLayout; returning false lets the view still handle the touch.
 */
class TrendsDetailTouchListener implements View.OnTouchListener {

	final TrendsDetailActivity activity;

	TrendsDetailTouchListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		activity.showCommentLayout();
		return false;
	}
}
