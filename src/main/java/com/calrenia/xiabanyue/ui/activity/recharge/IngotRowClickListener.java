/*
 * On the recharge center, opens IngotRechargeActivity as a plain start with no result expected
 * back.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;

class IngotRowClickListener implements View.OnClickListener {
	final RechargeCenterActivity activity;

	IngotRowClickListener(RechargeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, IngotRechargeActivity.class));
	}
}
