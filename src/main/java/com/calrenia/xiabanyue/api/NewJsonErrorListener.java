/*
 * Volley error listener for postRequestNew: it prints the stack trace and posts what 1002 with the
 * VolleyError as obj, or posts nothing when the handler is null.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewJsonErrorListener implements Response.ErrorListener {
	final BaseApi api;
	final Handler handler;

	NewJsonErrorListener(BaseApi api, Handler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		api.sendMessage(handler, 1002, error);
	}
}
