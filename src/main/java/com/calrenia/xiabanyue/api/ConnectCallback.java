/*
 * Receives the outcome of the RongIM.connect call started by RongImManager.connect. On success it
 * finishes client setup on that same manager for the user it was built with.
 */
package com.calrenia.xiabanyue.api;

import com.calrenia.xiabanyue.model.UserModel;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class ConnectCallback extends RongIMClient.ConnectCallback {
    final RongImManager manager;
    final UserModel user;

    ConnectCallback(RongImManager manager, UserModel user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public void onSuccess(String o) {
        onConnected(o);
    }

    /**
     * The order is fixed: listeners are registered and input providers installed before the
     * current user info is set, all on the manager that started the connect.
     */
    public void onConnected(String userId) {
        LogUtils.d("--------------------------------------融云服务器的连接   onSuccess  -----------------------------------" + userId);
        manager.registerListeners();
        manager.initInputProviders();
        manager.setUserInfo(user);

    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        // Connection errors are only logged; nothing here retries the connect.
        LogUtils.d("--------------------------------------融云服务器的连接   onError  -----------------------------------" + e);
    }

    @Override
    public void onTokenIncorrect() {
        LogUtils.d("------------------------------------融云服务器的连接   onTokenIncorrect------------------------------------");
        // Only raises the static flag on RongImManager so it can be read without an instance;
        // nothing in this class clears it.
        if (!RongImManager.tokenIncorrect) {
            RongImManager.tokenIncorrect = true;
        }

    }
}
