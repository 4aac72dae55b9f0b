/*
 * WeChat button of the upgrade pay dialog: it closes the dialog and clears useAlipay before
 * submitUpgrade runs, so any read of the flag there sees WeChat.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.AlertDialog;

class VipUpgradeDialogWechatListener implements View.OnClickListener {
	final VipUpgradeActivity activity;
	final AlertDialog dialog;

	VipUpgradeDialogWechatListener(VipUpgradeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.useAlipay = false;
		activity.submitUpgrade();
	}
}
