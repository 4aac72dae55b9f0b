/*
 * Handles a user-profile reply. The reply is parsed as ResponseObject<UserModel>, the profile is
 * stored locally when it belongs to the logged-in user, and the outcome is posted through the
 * UserApi.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

/**
 * 个人信息回调
 */
class UserInfoCallback2 implements BaseApi.ResponseCallback {

	final UserApi api;
	final Handler handler;
	final String userId;

	UserInfoCallback2(UserApi api, String userId, Handler handler) {
		this.api = api;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		ParentType type = new ParentType(ResponseObject.class, UserModel.class);
		ResponseObject<UserModel> result = new Gson().fromJson(response.toString(), type.getType());
		if (result.result == 10000) {
			// Only when userId matches WorkApp.getUserCode() is the profile saved, after its
			// enterprise name is overwritten with its circle name. Any other user's profile is
			// posted as 7005 without being saved.
			if (userId.equals(WorkApp.getUserCode())) {//如果获取的为当前登录用户
				UserModel user = result.data;
				user.setEnterpriseName(user.getCircleName());
				api.saveUserLocal(userId, user); // 保存用户基本信息到本地
			}
			api.sendMessage(handler, 7005, result);
		} else if (result.result == 10014) {
			api.sendWhat(handler, 1004);
		} else if (result.result == 10028) {
			api.sendWhat(handler, 1005);
		} else {
			api.sendMessage(handler, 1002, new VolleyError(result.resultDesc));
		}
	}
}
