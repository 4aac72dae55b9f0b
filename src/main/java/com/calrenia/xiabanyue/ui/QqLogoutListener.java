/*
 * Callback passed to deleteOauth for the QQ platform in logoutAndCloseAll; its start and
 * completion callbacks are empty, so logout continues without their results.
 */
package com.calrenia.xiabanyue.ui;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QqLogoutListener implements SocializeListeners.SocializeClientListener {

    final BaseActivity activity;


    QqLogoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int i, SocializeEntity socializeEntity) {
    }
}
