/*
 * Shows fixed help text in a MessageDialog: silver and gold card members apply or upgrade here,
 * and after payment the level and expiry appear above.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;

class MembersHelpClickListener implements View.OnClickListener {
	final MembersCenterActivity activity;

	MembersHelpClickListener(MembersCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageDialog.newInstance("银卡、金卡会员可在此申请或升级，支付成功后会员等级和到期时间显示在上方。")
				.show(activity.getSupportFragmentManager(), "dialog");
	}
}
