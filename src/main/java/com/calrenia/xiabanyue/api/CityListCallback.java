/*
 * Turns a city list reply into a ResponseList of CityModel and reports it to the Handler supplied
 * through SystemApi, choosing the message by the result code.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class CityListCallback implements BaseApi.ResponseCallback {

    final SystemApi manager;
    final Handler handler;

    CityListCallback(SystemApi manager, Handler handler) {

        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseList.class,CityModel.class);
        Gson gson = new Gson();
        final ResponseList<CityModel> info = gson.fromJson(response.toString(), parentType.getType());

        // 10000 sends the list with what 1001. 10014 and 10028 become bare what 1004 and 1005 with
        // no payload. Any other code sends a VolleyError carrying resultDesc as 1002.
        if(info.result== 10000) {
            manager.sendMessage(handler,1001, info);
        } else if(info.result== 10014) {
            manager.sendWhat(handler, 1004);
        }else if(info.result == 10028) {
            manager.sendWhat(handler, 1005);
        }else {
            manager.sendMessage(handler, 1002, new VolleyError(info.resultDesc));
        }
    }
}
