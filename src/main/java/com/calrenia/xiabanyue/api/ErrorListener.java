/*
 * Error side of the multipart upload built in MomentApi.postFiles. It prints the stack trace and
 * passes the VolleyError itself to the handler with code 1002, the same code the response
 * listeners use for server-reported failures.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

class ErrorListener implements com.android.volley.Response.ErrorListener {
    final MomentApi api;
    final Handler handler;

    ErrorListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        error.printStackTrace();
        api.sendMessage(
                handler,
                1002, error);
    }
}
