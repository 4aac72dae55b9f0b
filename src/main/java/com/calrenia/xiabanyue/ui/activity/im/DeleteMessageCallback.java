/*
 * Callback for a message deletion started from MessageMenuClickListener; it shows a success or
 * failure toast, using the context reached through that listener's owner.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.util.ToastUtils;

import io.rong.imlib.RongIMClient;

class DeleteMessageCallback extends RongIMClient.ResultCallback {
    final MessageMenuClickListener parent;

    DeleteMessageCallback(MessageMenuClickListener parent) {
        this.parent = parent;
    }

    public void handleDeleteSuccess(Boolean boolean1) {
        ToastUtils.show(parent.owner.controller.context, "删除成功");
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {
        ToastUtils.show(parent.owner.controller.context, "删除失败");
    }

    @Override
    public void onSuccess(Object obj) {
        // The untyped result is cast to Boolean, and its value is not checked, so every success
        // shows the same toast.
        handleDeleteSuccess((Boolean) obj);
    }
}
