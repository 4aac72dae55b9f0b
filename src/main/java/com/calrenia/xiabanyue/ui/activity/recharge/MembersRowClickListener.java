/*
 * On the recharge center, opens MembersCenterActivity with a plain start and passes no extras in
 * the intent.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.content.Intent;

class MembersRowClickListener implements View.OnClickListener {
	final RechargeCenterActivity activity;

	MembersRowClickListener(RechargeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MembersCenterActivity.class));
	}
}
