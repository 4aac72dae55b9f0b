/*
 * Shows a toast each time the agreement box is unchecked; it blocks nothing itself, because the
 * submit handler checks the box again before paying.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.widget.CompoundButton;
import com.calrenia.xiabanyue.util.ToastUtils;

class VipApplyAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final VipApplyActivity activity;

	VipApplyAgreementCheckListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			ToastUtils.show(activity, "请先阅读并同意会员协议");
		}
	}
}
