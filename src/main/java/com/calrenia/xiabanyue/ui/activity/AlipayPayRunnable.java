/*
 * Calls the Alipay SDK pay method with the prepared order string for the recharge screen. It then
 * posts the returned result string to that activity's handler as a message with code 1, and the
 * handler processes it there.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final RechargeActivity activity;
    final String payInfo;

    AlipayPayRunnable(RechargeActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String process = alipay.pay(payInfo);

        // Message code 1 marks a payment result, and obj carries the raw string returned by pay.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = process;
        activity.handler.sendMessage(msg);
    }
}
