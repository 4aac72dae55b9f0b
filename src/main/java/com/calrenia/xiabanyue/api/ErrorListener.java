package com.calrenia.xiabanyue.api;

import android.os.Handler;

class ErrorListener implements com.a.a.r.a_2 {
    final MomentApi api;
    final Handler handler;

    ErrorListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    /**
     * Every transport error is forwarded as what 1002, carrying the error object itself.
     */
    @Override
    public void a(com.a.a.w error) {
        error.printStackTrace();
        api.sendMessage(
                handler,
                1002, error);
    }
}
