/*
 * Handles a reply that carries a list of users. The reply is parsed as ResponseList<UserModel>,
 * and the result code is mapped to a Handler message through the UserApi.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

class UserListHandler implements BaseApi.ResponseCallback {
	final UserApi api;
	final Handler handler;

	UserListHandler(UserApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseList.class, UserModel.class);
		ResponseList<UserModel> result = new Gson().fromJson(response.toString(), type.getType());
		// Code 10000 posts what 7010 with the parsed list response, 10014 posts a bare 1004 and
		// 10028 a bare 1005. Every other code posts 1002 with a VolleyError holding resultDesc.
		if (result.result == 10000) {
			api.sendMessage(handler, 7010, result);
		} else if (result.result == 10014) {
			api.sendWhat(handler, 1004);
		} else if (result.result == 10028) {
			api.sendWhat(handler, 1005);
		} else {
			api.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
