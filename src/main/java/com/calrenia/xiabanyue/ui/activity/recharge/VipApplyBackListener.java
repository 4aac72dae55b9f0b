/*
 * Ends VipApplyActivity when its back view is tapped; no result is set before finishing.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class VipApplyBackListener implements View.OnClickListener {
	final VipApplyActivity activity;

	VipApplyBackListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
