/*
 * A singleton that builds topic requests and sends them through BaseApi.postRequestNew, each with
 * a new callback bound to the caller's Handler. The callback later parses the reply and posts the
 * Handler message. Any exception while building or sending a request is passed to sendError with
 * its message on the same Handler.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.RequestParams;

import org.json.JSONObject;

public class TopicManager extends BaseApi {
    /**
     * 实例
     */
    private static TopicManager INSTANCE = new TopicManager();

    /**
     * 构造器
     */
    private TopicManager() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static TopicManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取话题列表
     *
     * @param handler
     */
    public void loadTopicList(int rp, int page, Handler handler) {
        try {
            JSONObject json = new JSONObject();

            JSONObject params = RequestParams.buildParamsWithPages("/moment/topicList", json, rp, page);
            postRequestNew(params, handler, new TopicListCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 获取热门话题 top
     *
     * @param handler
     */
    public void loadHotTopics(Handler handler) {
        try {
            JSONObject json = new JSONObject();

            JSONObject params = RequestParams.buildParams("/moment/topicHotList", json);
            postRequestNew(params, handler, new HotTopicListCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }

    /**
     * 获取话题详情
     *
     * @param handler
     */
    public void loadTopicDetail(String topic, Handler handler) {
        try {
            JSONObject json = new JSONObject();
            // The topic text is sent under the key "content". json.put can throw JSONException,
            // which the catch below turns into sendError.
            json.put("content", topic);
            JSONObject params = RequestParams.buildParams("/moment/getMomentTopicDetail", json);
            postRequestNew(params, handler, new TopicDetailCallback(this, handler));
        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
}
