/*
 * Parses a reply to the advertisement list request into a ResponseList of AdvertiseListItemModel
 * with Gson and maps its result code to a Handler message: 10000 sends what 4002 with the list,
 * 10014 and 10028 send bare whats 1004 and 1005, and any other code sends 1002 with a VolleyError
 * holding resultDesc.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.other.AdvertiseListItemModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

import java.lang.reflect.Type;

class AdvertiseListCallback implements BaseApi.ResponseCallback {

    final AdvertiseApi api;
    final Handler handler;

    AdvertiseListCallback(AdvertiseApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }


    @Override
    public void onResponse(String response) {
        // ParentType supplies the generic type, so Gson fills the items as AdvertiseListItemModel.
        Type type = new ParentType(ResponseList.class,
                AdvertiseListItemModel.class).getType();
        Gson gson = new Gson();
        ResponseList<AdvertiseListItemModel> responseList = gson.fromJson(response.toString(), type);
        if (responseList.result == 10000) {
            api.sendMessage(handler, 4002,
                    responseList);
        } else if (responseList.result == 10014) {
            api.sendWhat(handler, 1004);
        } else if (responseList.result == 10028) {
            api.sendWhat(handler, 1005);
        } else {
            api.sendMessage(handler, 1002, new VolleyError(responseList.resultDesc));
        }
    }
}
