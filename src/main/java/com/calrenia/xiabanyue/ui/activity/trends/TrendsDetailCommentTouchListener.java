package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler that hides the emoji panel on any touch and returns false, so the touched view
 * still handles the event.
 */
class TrendsDetailCommentTouchListener implements View.OnTouchListener {

	final TrendsDetailActivity activity;

	TrendsDetailCommentTouchListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		activity.hideEmojiPanel();
		return false;
	}
}
