/*
 * Runnable that makes the trends screen's showcase1View visible when it runs.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

class TrendsVisibleRunnable implements Runnable {

	final TrendsActivity activity;

	TrendsVisibleRunnable(TrendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showcase1View.setVisibility(View.VISIBLE);
	}
}
