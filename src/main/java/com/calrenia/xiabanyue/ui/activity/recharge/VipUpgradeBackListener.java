/*
 * Ends VipUpgradeActivity when its back view is tapped; no result is set.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipUpgradeBackListener implements View.OnClickListener {
	final VipUpgradeActivity activity;

	VipUpgradeBackListener(VipUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
