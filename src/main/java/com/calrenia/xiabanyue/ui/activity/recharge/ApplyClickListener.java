/*
 * Opens VipApplyActivity for a result from MembersCenterActivity; the request code lets the
 * activity tell an application's return apart from its other results.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;
import com.calrenia.xiabanyue.model.UserModel;

class ApplyClickListener implements View.OnClickListener {
	final MembersCenterActivity activity;
	final UserModel user;

	ApplyClickListener(MembersCenterActivity activity, UserModel user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// Request code 2: a paid application reloads the user in onActivityResult.
		activity.startActivityForResult(new Intent(activity, VipApplyActivity.class), 2);
	}
}
