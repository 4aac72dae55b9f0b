/*
 * Parses a circle member-list reply and reports it to the Handler through CircleManager; unlike
 * the other circle listeners, it stores nothing.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

class CircleMemberListListener implements BaseApi.ResponseCallback {

    final CircleManager manager;
    final Handler handler;

    CircleMemberListListener(CircleManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // Pairing ResponseObject with GetUserListResp lets Gson fill data with that type.
        ParentType parentType = new ParentType(ResponseObject.class,
                GetUserListResp.class);
        Gson gson = new Gson();
        ResponseObject<GetUserListResp> resp = (ResponseObject<GetUserListResp>) gson
                .fromJson(response.toString(), parentType.getType());
        // On 10000 the whole ResponseObject goes out under 1001. Results 10014 and 10028 map to
        // what-codes 1004 and 1005 with no payload. Other results carry resultDesc in a
        // VolleyError under 1002.
        if (resp.result == 10000) {
            this.manager.sendMessage(handler, 1001, resp);
        } else if (resp.result == 10014) {
            this.manager.sendWhat(this.handler, 1004);
        } else if (resp.result == 10028) {
            this.manager.sendWhat(this.handler, 1005);
        } else {
            this.manager.sendMessage(this.handler, 1002, new VolleyError(resp.resultDesc));
        }

    }

}
