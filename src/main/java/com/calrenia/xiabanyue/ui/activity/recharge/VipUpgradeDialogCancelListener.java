/*
 * Closes the upgrade pay dialog only; useAlipay keeps its previous value and no upgrade is
 * submitted.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.AlertDialog;

class VipUpgradeDialogCancelListener implements View.OnClickListener {
	final VipUpgradeActivity activity;
	final AlertDialog dialog;

	VipUpgradeDialogCancelListener(VipUpgradeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
