/*
 * Parses the work card reply, a ResponseList of WorkCardModel, and reports it to the Handler that
 * getWorkCard was given.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.WorkCardModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class WorkCardCallback implements BaseApi.ResponseCallback {

    final PictureApi manager;
    final Handler handler;

    WorkCardCallback(PictureApi manager, Handler handler) {

        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseList.class,WorkCardModel.class);
        Gson gson = new Gson();
        final ResponseList<WorkCardModel> info = gson.fromJson(response.toString(), parentType.getType());

        // 10000 sends the list as 8004. 10014 and 10028 become bare 1004 and 1005. Other codes
        // send resultDesc in a VolleyError as 8002, the failure code the save and blog callbacks
        // also use.
        if(info.result== 10000) {

            manager.sendMessage(handler, 8004, info);
        } else if(info.result== 10014) {
            manager.sendWhat(handler, 1004);
        }else if(info.result == 10028) {
            manager.sendWhat(handler, 1005);
        }else {
            manager.sendMessage(handler, 8002, new VolleyError(info.resultDesc));
        }
    }
}
