/*
 * Picks Alipay for the upgrade by setting useAlipay only; unlike the apply form, it changes no
 * icon selection.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipUpgradeAlipayOptionListener implements View.OnClickListener {
	final VipUpgradeActivity activity;

	VipUpgradeAlipayOptionListener(VipUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.useAlipay = true;
	}
}
