/*
 * Shows a toast from the system conversation screen that asks the user to follow the app's
 * official account. Nothing else happens on tap.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

import com.calrenia.xiabanyue.util.ToastUtils;

/**
 * The contact button: points to the official account to follow.
 */
class ScanButtonListener implements View.OnClickListener {
    final ConversationSystemActivity activity;

    ScanButtonListener(ConversationSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity, "扫一扫，关注下班约微信公众号");
    }
}
