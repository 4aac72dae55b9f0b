/*
 * Ends RechargeCenterActivity when its back view is tapped; no result is set before finishing.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class RechargeCenterBackClickListener implements View.OnClickListener {
	final RechargeCenterActivity activity;

	RechargeCenterBackClickListener(RechargeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
