/*
 * Ends OrderDetailActivity when its back view is tapped; no result is set before finishing.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class OrderDetailBackClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailBackClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
