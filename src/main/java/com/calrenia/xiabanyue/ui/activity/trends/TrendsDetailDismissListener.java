package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that dismisses the dialog it was built with, and changes nothing else in the trend
 * detail activity.
 */
class TrendsDetailDismissListener implements View.OnClickListener {

	final TrendsDetailActivity activity;
	final Dialog dialog;

	TrendsDetailDismissListener(TrendsDetailActivity activity, Dialog dialog) {
		this.activity = activity;
        this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
