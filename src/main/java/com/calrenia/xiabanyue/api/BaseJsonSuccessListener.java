/*
 * Volley success listener for postRequest: it logs the JSON reply and passes its string form to
 * the ResponseCallback, which does the parsing and picks the message.
 */
package com.calrenia.xiabanyue.api;

import com.android.volley.Response;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class BaseJsonSuccessListener implements Response.Listener<JSONObject> {
	final BaseApi api;
	final BaseApi.ResponseCallback callback;

	BaseJsonSuccessListener(BaseApi api, BaseApi.ResponseCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		LogUtils.d("response = " + response.toString());
		callback.onResponse(response.toString());
	}
}
