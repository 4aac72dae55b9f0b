package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

/**
 * Click handler that opens the trend detail screen's more menu through showMoreMenu.
 */
class TrendsDetailClickListener implements View.OnClickListener {

	final TrendsDetailActivity activity;

	TrendsDetailClickListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMoreMenu();
	}
}
