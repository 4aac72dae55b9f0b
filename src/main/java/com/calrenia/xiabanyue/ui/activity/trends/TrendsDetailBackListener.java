/*
 * Back button handler that hides the soft keyboard first, then runs the activity's normal back
 * behaviour.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

import com.calrenia.xiabanyue.util.KeyboardUtils;

class TrendsDetailBackListener implements View.OnClickListener {

	final TrendsDetailActivity activity;

	TrendsDetailBackListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(activity);
		activity.onBackPressed();
	}
}
