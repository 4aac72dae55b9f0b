/*
 * Selects Alipay for the application: it sets useAlipay and keeps the two option icons exclusive,
 * with Alipay selected and WeChat cleared.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipApplyAlipayIconListener implements View.OnClickListener {
	final VipApplyActivity activity;

	VipApplyAlipayIconListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.useAlipay = true;
		activity.alipayOptionIcon.setSelected(true);
		activity.wechatOptionIcon.setSelected(false);
	}
}
