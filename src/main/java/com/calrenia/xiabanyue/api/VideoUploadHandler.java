/*
 * Handles the reply to a video upload. The reply is parsed as ResponseObject<VideoModel>, and the
 * result code is mapped to a Handler message through the VideoManager.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

/**
 * 上传视频请求回调处理
 */
class VideoUploadHandler implements BaseApi.ResponseCallback {
	final VideoManager api;
	final Handler handler;

	VideoUploadHandler(VideoManager api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseObject.class, VideoModel.class);
		ResponseObject<VideoModel> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 9003 with the parsed object, 10014 posts a bare 1004 and 10028 a
		// bare 1005. Every other code posts 1002 with a VolleyError holding resultDesc.
		if (result.result == 10000) {
			api.sendMessage(handler, 9003, result);
		} else if (result.result == 10014) {
			api.sendWhat(handler, 1004);
		} else if (result.result == 10028) {
			api.sendWhat(handler, 1005);
		} else {
			api.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
