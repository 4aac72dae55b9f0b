/*
 * Handles the reply that lists the user's circles. It reports the reply to the Handler, replaces
 * the local circle cache with the returned circles, and pushes each named circle into the RongIM
 * group-info cache with its name and picture.
 */
package com.calrenia.xiabanyue.api;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.volley.response.GetUserCircleResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

class MyCirclesResponseListener implements BaseApi.ResponseCallback {

    final CircleManager manager;
    final Handler handler;

    MyCirclesResponseListener(CircleManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseObject.class,
                GetUserCircleResp.class);
        Gson gson = new Gson();
        ResponseObject<GetUserCircleResp> resp = (ResponseObject<GetUserCircleResp>) gson
                .fromJson(response.toString(), parentType.getType());
        if (resp.result == 10000) {
            // The reply goes to the Handler under 2004 before anything is stored.
            this.manager.sendMessage(handler, 2004, resp);
            // Items from getAdditems come first, then those from getMyitems. Merging them lets
            // saveCircles replace the cache with both sets in one call. A circle present in both
            // lists appears twice and is refreshed twice.
            List<CircleModel> circles = new ArrayList<>();
            circles.addAll(resp.data.getAdditems());
            circles.addAll(resp.data.getMyitems());
            this.manager.saveCircles(circles);
            for (CircleModel circle : circles) {
                Uri uri = null;
                // An empty picture URL leaves uri null, so the group is registered without a
                // picture.
                if (!TextUtils.isEmpty(circle.getPicUrl())) {
                    uri = Uri.parse(circle.getPicUrl());
                }
                // Circles with an empty name are still stored but are not pushed to the chat
                // cache.
                if (!TextUtils.isEmpty(circle.getName())) {
                    // chat group ids of circles carry a "B" prefix
                    Group group = new Group("B" + circle.getCommunityCode(), circle.getName(), uri);
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }
            }
        } else if (resp.result == 10014) {
            this.manager.sendWhat(this.handler, 1004);
        } else if (resp.result == 10028) {
            this.manager.sendWhat(this.handler, 1005);
        } else {
            this.manager.sendMessage(this.handler, 1002, new VolleyError(resp.resultDesc));
        }
    }

}
