/*
 * Handles the reply to the user video list request. The reply is parsed as
 * ResponseList<VideoModel>, and the result code is mapped to a Handler message.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class VideoListHandler implements BaseApi.ResponseCallback {
	final VideoManager api;
	final Handler handler;

	VideoListHandler(VideoManager api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseList.class, VideoModel.class);
		ResponseList<VideoModel> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 9005 with the parsed list response, and 10014 posts a bare 1004.
		// Any other code posts 1002 with a VolleyError holding resultDesc.
		if (result.result == 10000) {
			api.sendMessage(handler, 9005, result);
		} else if (result.result == 10014) {
			api.sendWhat(handler, 1004);
		} else {
			api.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
