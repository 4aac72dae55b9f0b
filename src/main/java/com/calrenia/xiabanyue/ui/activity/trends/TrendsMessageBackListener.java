/*
 * Click handler that runs the message screen's normal back behaviour through onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

class TrendsMessageBackListener implements View.OnClickListener {

	final TrendsMessageActivity activity;

	TrendsMessageBackListener(TrendsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
