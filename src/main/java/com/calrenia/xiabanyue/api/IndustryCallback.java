/*
 * Handles the reply to SystemApi.getIndustryList by parsing it into a ResponseList of
 * IndustryModel items. The result code chooses the Handler message: 1001 with the list response on
 * 10000, a bare 1004 or 1005 on 10014 or 10028, and 1002 with a VolleyError from resultDesc
 * otherwise.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class IndustryCallback implements BaseApi.ResponseCallback{
    final SystemApi api;
    final Handler handler;

    IndustryCallback(SystemApi systemApi, Handler handler) {
        api = systemApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // Pairing ResponseList with IndustryModel gives Gson the element type it needs to fill the
        // list.
        ParentType resultType = new ParentType(ResponseList.class,
                IndustryModel.class);
        ResponseList<IndustryModel> resr = new Gson().fromJson(
                response.toString(), resultType.getType());

        if (resr.result == 10000)
            api.sendMessage(handler, 1001, resr);
        else if (resr.result == 10014)
            api.sendWhat(handler, 1004);
        else if (resr.result == 10028)
            api.sendWhat(handler, 1005);
        else
            api.sendMessage(handler, 1002,
                    new VolleyError(resr.resultDesc));
    }
}
