/*
 * Handles the reply to a moment upload from MomentApi.sendMoment. Before parsing, it deletes the
 * temporary image folder that sendMoment wrote JPEGs into, whatever the result. Result 10000 is
 * then sent with code 10002 and the parsed object, and result 10014 as code 1004. Result 10028 is
 * sent as code 1005. Any other result becomes code 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import java.io.File;

class SendMomentListener implements BaseApi.ResponseCallback {
    final MomentApi api;
    final Handler handler;

    SendMomentListener(MomentApi api, Handler callback) {
        this.api = api;
        this.handler = callback;
    }

    @Override
    public void onResponse(String response) {
        // Delete the temporary upload location.
        File __dir = new File(StorageUtils.getImageTempDir(WorkApp.getInstance()));
        // Runs before the JSON is parsed, so the folder cleanup happens even when the reply
        // reports a failure.
        __dir.delete();
        ParentType __parentType = new ParentType(
                ResponseObject.class, Object.class);
        ResponseObject obj = new Gson().fromJson(response.toString(),
                __parentType.getType());

        if (obj.result == 10000) {
            api.sendMessage(
                    handler,
                    10002, obj);
        } else if (obj.result == 10014) {
            api.sendWhat(
                    handler,
                    1004);
        } else if (obj.result == 10028) {
            api.sendWhat(
                    handler,
                    1005);
        } else {
            api.sendMessage(
                    handler,
                    1002, new com.android.volley.VolleyError(obj.resultDesc));
        }
    }
}
