/*
 * WeChat button of the ingot pay dialog: it dismisses the dialog, then passes its pay info to
 * startPay, the counterpart of the Alipay button's startAlipay.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.Dialog;

class WxPayClickListener implements View.OnClickListener {
	final IngotRechargeActivity activity;
	final Dialog dialog;
	final Object info;

	WxPayClickListener(IngotRechargeActivity activity, Dialog dialog, Object info) {
		this.activity = activity;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startPay(info);
	}
}
