/*
 * Parses a reply into a ResponseList of CoterieListItemModel with Gson and maps its result code to
 * a Handler message. 10000 sends what 11000 with the list, 10014 sends a bare 1004, 10028 sends a
 * bare 1005, and any other code sends 1002 with a VolleyError carrying resultDesc.
 * CoterieApi.getCoterieListByUser creates it.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.coterie.CoterieListItemModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

import java.lang.reflect.Type;

class CoterieListCallback implements BaseApi.ResponseCallback {

    final CoterieApi api;
    final Handler handler;

    CoterieListCallback(CoterieApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }


    @Override
    public void onResponse(String response) {
        Type type = new ParentType(ResponseList.class,
                CoterieListItemModel.class).getType();
        Gson gson = new Gson();
        ResponseList<CoterieListItemModel> responseList = gson.fromJson(response.toString(), type);
        // For example, a result of 10014 reaches the Handler as what 1004 with no object attached.
        if (responseList.result == 10000) {
            api.sendMessage(handler, 11000,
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
