/*
 * Callback for the activity enroller list request: it parses the JSON reply and forwards the
 * outcome to the handler as a message code through the dispatcher's send helpers.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

/**
 * Enroller list reply of an activity, parsed as a ResponseList of SimpleUserModel (what 11013).
 */
class ActivityUserListCallback11013 implements BaseApi.ResponseCallback {

	/**
	 * Used only for its send helpers; every outcome goes to the handler.
	 */
	final ActivityApi dispatcher;
	final Handler handler;

	ActivityUserListCallback11013(ActivityApi dispatcher, Handler handler) {
		this.dispatcher = dispatcher;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		// ParentType builds the generic type ResponseList<SimpleUserModel>, so Gson fills the list
		// with typed users rather than maps.
		ParentType type = new ParentType(ResponseList.class, SimpleUserModel.class);
		ResponseList<SimpleUserModel> responseList = new Gson().fromJson(response, type.getType());
		// 10000 delivers the parsed list; 10014 sends a bare 1004 with no payload; any other
		// result is sent as 1002 with a VolleyError carrying resultDesc.
		if (responseList.result == 10000)
			this.dispatcher.sendMessage(this.handler, 11013, responseList);
		else if (responseList.result == 10014)
			this.dispatcher.sendWhat(this.handler, 1004);
		else
			this.dispatcher.sendMessage(this.handler, 1002, new com.android.volley.VolleyError(responseList.resultDesc));
	}
}
