/*
 * Closes the pay-choice dialog of IngotRechargeActivity without starting any payment, leaving the
 * recharge screen as it was.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.view.View;
import android.app.Dialog;

class CancelClickListener implements View.OnClickListener {
	final IngotRechargeActivity activity;
	final Dialog dialog;

	CancelClickListener(IngotRechargeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
