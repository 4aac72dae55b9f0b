/*
 * Turns Volley transport errors into a Handler message under 1002, the code the response listeners
 * also use for failed results, after printing the stack trace.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
    final BaseApi owner;
    final Handler handler;

    ErrorResponseListener(BaseApi owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        owner.sendMessage(this.handler, 1002, error);
    }
}
