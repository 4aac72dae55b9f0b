/*
 * Handles the reply to TopicManager.loadHotTopics. The body is parsed as a ResponseList of
 * TopicModel, and its result code becomes a Handler message sent through the TopicManager.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

import com.android.volley.VolleyError;

class HotTopicListCallback implements BaseApi.ResponseCallback {
    final TopicManager topicManager;

    final Handler handler;

    HotTopicListCallback(TopicManager topicManager, Handler handler) {
        this.topicManager = topicManager;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        ParentType parentType = new ParentType(ResponseList.class, TopicModel.class);
        ResponseList md = new Gson().fromJson(response.toString(), parentType.getType());
        // 10000 posts what 11001 with the parsed list, the same what TopicListCallback uses. 10014
        // and 10028 post bare whats 1004 and 1005, and any other code posts what 1002 with a
        // VolleyError made from resultDesc.
        if (md.result == 10000) {
            topicManager.sendMessage(handler, 11001, md);
        } else if (md.result == 10014) {
            topicManager.sendWhat(handler, 1004);
        } else if(md.result == 10028){
            topicManager.sendWhat(handler,1005);
        }else {
            topicManager.sendMessage(handler, 1002, new VolleyError(md.resultDesc));
        }
    }
}
