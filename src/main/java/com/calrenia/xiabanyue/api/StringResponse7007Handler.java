/*
 * Handles the reply to a UserApi request whose data field is a String. The result code is mapped
 * to a Handler message through the UserApi's send methods.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class StringResponse7007Handler implements BaseApi.ResponseCallback {

	final UserApi api;
	final Handler handler;

	StringResponse7007Handler(UserApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseObject.class, String.class);
		ResponseObject<String> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 7007 with the parsed object, 10014 posts a bare 1004 and 10028 a
		// bare 1005. Every other code posts 1002 with a VolleyError holding resultDesc.
		if (result.result == 10000) {
			api.sendMessage(handler, 7007, result);
		} else if (result.result == 10014) {
			api.sendWhat(handler, 1004);
		} else if (result.result == 10028) {
			api.sendWhat(handler, 1005);
		} else {
			api.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
