/*
 * Handles the reply to SystemApi.getVipList by parsing it into a ResponseList of VipModel items. A
 * result of 10000 sends message 5005 with the list response to the Handler. Every other result,
 * including 10014 and 10028, sends 1002 with a VolleyError from resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.VipModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

class VipListCallback implements BaseApi.ResponseCallback{
    final SystemApi api;
    final Handler handler;

    VipListCallback(SystemApi systemApi, Handler handler) {
        api = systemApi;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType resultType = new ParentType(ResponseList.class,
                VipModel.class);
        ResponseList<VipModel> resr = new Gson().fromJson(
                response.toString(), resultType.getType());

        if (resr.result == 10000)
            api.sendMessage(handler, 5005, resr);
        else
            api.sendMessage(handler, 1002,
                    new VolleyError(resr.resultDesc));
    }
}
