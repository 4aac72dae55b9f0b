/*
 * Pay handler of the upgrade form: it opens the pay-method dialog only when the agreement box is
 * checked, and otherwise shows the agreement toast and returns.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import com.calrenia.xiabanyue.util.ToastUtils;

class VipUpgradePayListener implements View.OnClickListener {
	final VipUpgradeActivity activity;

	VipUpgradePayListener(VipUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The agreement must be accepted before anything is sent; the pay method is chosen in the dialog.
		if (!activity.agreementCheckBox.isChecked()) {
			ToastUtils.show(activity, "请先阅读并同意会员协议");
			return;
		}
		activity.showPayDialog();
	}
}
