/*
 * Handles the reply to GiftApi.sendGift by parsing a ResponseObject of String. On 10000 it lowers
 * the user's ingot count by the gift's price, saves the user through WorkApp, and reports the
 * server's message together with the gift.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class SendGiftCallback3001 implements BaseApi.ResponseCallback {

    final GiftApi api;
    /**
     * The caller's UserModel instance; it is changed in place on success, so every holder of this
     * reference sees the reduced ingot count.
     */
    final UserModel user;
    final GiftModel gift;
    final Handler handler;

    SendGiftCallback3001(GiftApi api, UserModel user, GiftModel gift, Handler handler){
        this.api = api;
        this.user = user;
        this.gift = gift;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType type = new ParentType(ResponseObject.class,String.class);
        ResponseObject<String> responseObject = new Gson().fromJson(response.toString(),type.getType());
        if(responseObject.result == 10000){
            // The new count is computed locally, not read from the reply. For example, 50 ingots
            // minus a gift costing 10 leaves 40, which is set before saving.
            user.setIngot(user.getIngot() - gift.getIngotCount());
            WorkApp.saveUser(user);

            // The handler gets this map under 3001 instead of the parsed object: resultDesc under
            // msg and the GiftModel under gift. The other results follow the usual 1004, 1005 and
            // 1002 pattern.
            Map<String,Object> map = new HashMap<>();
            map.put("msg",responseObject.resultDesc);
            map.put("gift",gift);
            api.sendMessage(this.handler,3001,map);
        }
        else if(responseObject.result == 10014)
            api.sendWhat(this.handler,1004);
        else if(responseObject.result == 10028)
            api.sendWhat(this.handler,1005);
        else
            api.sendMessage(this.handler,1002,new com.android.volley.VolleyError(responseObject.resultDesc));
    }
}
