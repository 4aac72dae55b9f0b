/*
 * Eager singleton that posts an empty-bodied request to /advertising/list through postRequestNew;
 * AdvertiseListCallback turns the reply into Handler messages, and an exception while building the
 * request goes to sendError.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.RequestParams;

import org.json.JSONObject;

public class AdvertiseApi extends BaseApi {

    private static AdvertiseApi instance = new AdvertiseApi();

    private AdvertiseApi() {
    }

    public static AdvertiseApi getInstance() {
        return instance;
    }

    /**
     * 取广告列表
     *
     * @param handler
     */
    public void getAdvertiseList(Handler handler) {
        try {

            JSONObject json = new JSONObject();
            postRequestNew(RequestParams.buildParams("/advertising/list", json), handler, new AdvertiseListCallback(this, handler));

        } catch (Exception e) {
            sendError(handler, e.getMessage());
        }
    }
}
