/*
 * Opens VipUpgradeActivity for a result from MembersCenterActivity, using a request code distinct
 * from the apply flow's 2 so the two returns can be told apart.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;

class UpgradeClickListener implements View.OnClickListener {
	final MembersCenterActivity activity;

	UpgradeClickListener(MembersCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 1: a paid upgrade reloads the user in onActivityResult.
		activity.startActivityForResult(new Intent(activity, VipUpgradeActivity.class), 1);
	}
}
