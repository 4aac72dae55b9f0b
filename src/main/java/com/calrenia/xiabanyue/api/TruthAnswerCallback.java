package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.TruthUserAnswerResp;
import com.google.gson.Gson;

/**
 * Handles the reply to TruthApi.answerQuestion, parsing data as a TruthUserAnswerResp. Both result
 * 10000 and result 51002 send what 13004 with the parsed response, so the receiver must tell them
 * apart by the result field. Every other result, including 10014, sends what 1002 with a
 * VolleyError.
 */
class TruthAnswerCallback implements BaseApi.ResponseCallback {
    final TruthApi api;
    final Handler handler;

    TruthAnswerCallback(TruthApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class, TruthUserAnswerResp.class);
        ResponseObject resp = new Gson().fromJson(response.toString(), type.getType());
        if (resp.result == 10000 || resp.result == 51002) {
            api.sendMessage(handler, 13004, resp);
        } else {
            api.sendMessage(handler, 1002, new com.android.volley.VolleyError(resp.resultDesc));
        }
    }
}
