/*
 * Logs the outcome of a RongIM operation, including the ErrorCode message on failure, and changes
 * no state and notifies no caller.
 */
package com.calrenia.xiabanyue.api;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imlib.RongIMClient;

class MuteOperationCallback extends RongIMClient.OperationCallback {
    final RongImManager manager;

    MuteOperationCallback(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("设置免打扰成功");
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        LogUtils.d("设置免打扰失败" + e.getMessage());
    }
}
