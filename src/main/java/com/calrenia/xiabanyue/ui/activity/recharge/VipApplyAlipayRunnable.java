/*
 * Runs one Alipay payment for VipApplyActivity and posts the raw result string to that activity's
 * handler, with message code 1 marking it as a pay result.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import android.os.Message;
import com.alipay.sdk.app.PayTask;

class VipApplyAlipayRunnable implements Runnable {
	final VipApplyActivity activity;
	final String payInfo;

	VipApplyAlipayRunnable(VipApplyActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// The pay call blocks, so this runs on a worker thread; the result string comes back as what 1.
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(payInfo);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		// The message crosses to the handler's own thread, so the activity handles the result
		// there and not on this worker thread.
		activity.handler.sendMessage(msg);
	}
}
