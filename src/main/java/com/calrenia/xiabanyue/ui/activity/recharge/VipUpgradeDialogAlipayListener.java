/*
 * Alipay button of the upgrade pay dialog: it closes the dialog and sets useAlipay before
 * submitUpgrade runs, so any read of the flag there sees Alipay.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.AlertDialog;

class VipUpgradeDialogAlipayListener implements View.OnClickListener {
	final VipUpgradeActivity activity;
	final AlertDialog dialog;

	VipUpgradeDialogAlipayListener(VipUpgradeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.useAlipay = true;
		activity.submitUpgrade();
	}
}
