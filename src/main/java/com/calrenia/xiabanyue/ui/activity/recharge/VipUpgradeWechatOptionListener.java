/*
 * Picks WeChat for the upgrade by clearing useAlipay only; no icon selection is changed.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipUpgradeWechatOptionListener implements View.OnClickListener {
	final VipUpgradeActivity activity;

	VipUpgradeWechatOptionListener(VipUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.useAlipay = false;
	}
}
