/*
 * Runs an Alipay PayTask for the given order string and posts the returned result string to the
 * apply screen's handler as message 1, so the result is handled on that handler's thread rather
 * than on the thread running this task.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final HuoDongApplyActivity activity;
    final String payInfo;

    PayRunnable(HuoDongApplyActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
