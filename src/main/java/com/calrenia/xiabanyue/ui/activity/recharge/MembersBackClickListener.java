/*
 * Ends MembersCenterActivity when its back view is tapped; no result is set before finishing.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;

class MembersBackClickListener implements View.OnClickListener {
	final MembersCenterActivity activity;

	MembersBackClickListener(MembersCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
