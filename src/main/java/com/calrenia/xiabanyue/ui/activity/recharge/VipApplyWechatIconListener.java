/*
 * Selects WeChat for the application: it clears useAlipay and keeps the icons exclusive, with
 * WeChat selected and Alipay cleared.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipApplyWechatIconListener implements View.OnClickListener {
	final VipApplyActivity activity;

	VipApplyWechatIconListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.useAlipay = false;
		activity.alipayOptionIcon.setSelected(false);
		activity.wechatOptionIcon.setSelected(true);
	}
}
