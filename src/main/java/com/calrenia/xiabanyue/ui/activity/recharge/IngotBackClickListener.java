/*
 * Ends IngotRechargeActivity when its back view is tapped; no result is set.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class IngotBackClickListener implements View.OnClickListener {
	final IngotRechargeActivity activity;

	IngotBackClickListener(IngotRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
