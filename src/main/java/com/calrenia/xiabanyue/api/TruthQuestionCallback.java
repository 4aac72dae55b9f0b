package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.TruthUserQuestionResp;
import com.google.gson.Gson;

/**
 * Handles the reply to TruthApi.askQuestion, parsing data as a TruthUserQuestionResp. Only result
 * 10000 sends what 13003 with the parsed response; every other result, 10014 included, sends what
 * 1002 with a VolleyError built from resultDesc.
 */
class TruthQuestionCallback implements BaseApi.ResponseCallback {
    final TruthApi api;
    final Handler handler;

    TruthQuestionCallback(TruthApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, TruthUserQuestionResp.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000) {
            api.sendMessage(handler, 13003, resp);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
