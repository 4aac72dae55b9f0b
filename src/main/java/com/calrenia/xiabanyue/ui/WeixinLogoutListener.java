/*
 * Callback passed to deleteOauth for the WEIXIN platform in logoutAndCloseAll; its start and
 * completion callbacks are empty, so logout continues without their results.
 */
package com.calrenia.xiabanyue.ui;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinLogoutListener implements SocializeListeners.SocializeClientListener {

    final BaseActivity activity;

    WeixinLogoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int i, SocializeEntity socializeEntity) {
    }
}
