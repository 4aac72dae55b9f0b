/*
 * Handles the reply to an ActivityApi request whose data is parsed only as a plain Object. The
 * result code is mapped to a Handler message through the ActivityApi's send methods.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

class ObjectResponse11003Handler implements BaseApi.ResponseCallback {

	final ActivityApi callback;
	final Handler handler;

	ObjectResponse11003Handler(ActivityApi callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseObject.class, Object.class);
		ResponseObject<Object> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 11003 with the parsed ResponseObject, and 10014 posts a bare 1004.
		// Any other code posts 1002 with a VolleyError holding resultDesc.
		if (result.result == 10000) {
			callback.sendMessage(handler, 11003, result);
		} else if (result.result == 10014) {
			callback.sendWhat(handler, 1004);
		} else {
			callback.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
