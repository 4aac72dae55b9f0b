/*
 * Closes the apply pay dialog only; useAlipay keeps its previous value and no order is submitted.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.AlertDialog;

class VipApplyDialogCancelListener implements View.OnClickListener {
	final VipApplyActivity activity;
	final AlertDialog dialog;

	VipApplyDialogCancelListener(VipApplyActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
