/*
 * Turns the reply to an activity enrollment request into a message for the caller's Handler. The
 * JSON text is parsed with Gson into a ResponseObject holding ActivityEnrollResp data, and the
 * outcome is posted through the ActivityApi's sendMessage.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

/**
 * 报名请求回调处理
 */
class ActivityEnrollHandler implements BaseApi.ResponseCallback {

	final ActivityApi callback;
	final Handler handler;

	ActivityEnrollHandler(ActivityApi callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseObject.class, ActivityEnrollResp.class);
		ResponseObject<ActivityEnrollResp> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 11006 with the whole parsed object. Any other code posts what 1002
		// with a VolleyError built from resultDesc, the same what the network error listeners use.
		if (result.result == 10000) {
			callback.sendMessage(handler, 11006, result);
		} else {
			callback.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
