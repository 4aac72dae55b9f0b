/*
 * WeChat button of the apply pay dialog: it closes the dialog and clears useAlipay before
 * submitOrder runs, so any read of the flag there sees WeChat.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.AlertDialog;

class VipApplyDialogWechatListener implements View.OnClickListener {
	final VipApplyActivity activity;
	final AlertDialog dialog;

	VipApplyDialogWechatListener(VipApplyActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.useAlipay = false;
		activity.submitOrder();
	}
}
