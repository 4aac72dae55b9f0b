/*
 * Singleton that builds JSON bodies for the VIP endpoints, posts them with postRequestNew and
 * hands each reply to a ReplyCallback. Each request chooses its success code and the data class
 * Gson parses into. An exception while building or posting becomes sendError on the same handler,
 * so failures before the request leaves are also reported through the handler.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.response.GetVipInfoResp;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * VIP application and upgrade requests of the recharge screens. Like the vip list they go through
 * postRequestNew; 10000 sends the given what with the reply, anything else 1002.
 */
public class ApiManager extends BaseApi {

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static ApiManager instance = new ApiManager();

	private ApiManager() {
	}

	public static ApiManager getInstance() {
		return instance;
	}

	/**
	 * The applicant's saved details and the VIP packages (5005); upgrade asks for the packages an
	 * upgrade may buy.
	 */
	public void getVipInfo(Handler handler, boolean upgrade) {
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("upgrade", upgrade);
			// Success arrives as 5005 carrying a ResponseObject whose data is a GetVipInfoResp.
			postRequestNew(RequestParams.buildParams("/store/getVipInfo", requestObj), handler, new ReplyCallback(handler, 5005, GetVipInfoResp.class));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	public void applyVip(Handler handler, int vipId, String name, String mobile, String idCard, String address, String remark) {
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("vipId", vipId);
			requestObj.put("name", name);
			requestObj.put("mobile", mobile);
			requestObj.put("idCard", idCard);
			// The address parameter is sent under the deliveryAddress key, not address.
			requestObj.put("deliveryAddress", address);
			requestObj.put("remark", remark);
			// Object.class leaves the reply's data in Gson's generic form, a map or primitive,
			// since no model is named.
			postRequestNew(RequestParams.buildParams("/store/applyVip", requestObj), handler, new ReplyCallback(handler, 5007, Object.class));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	public void upgradeVip(Handler handler, int vipId) {
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("vipId", vipId);
			// Only the package id is sent; success arrives as 5008.
			postRequestNew(RequestParams.buildParams("/store/upgradeVip", requestObj), handler, new ReplyCallback(handler, 5008, Object.class));
		} catch (Exception e) {
			sendError(handler, e.getMessage());
		}
	}

	/**
	 * An inner class so it can call the outer sendMessage; each request gets its own instance
	 * holding its handler, success code and data type.
	 */
	private class ReplyCallback implements ResponseCallback {
		final Handler handler;
		final int what;
		final Class<?> dataType;

		ReplyCallback(Handler handler, int what, Class<?> dataType) {
			this.handler = handler;
			this.what = what;
			this.dataType = dataType;
		}

		@Override
		public void onResponse(String response) {
			// ParentType builds ResponseObject<dataType> at run time, so one callback class serves
			// every data type.
			ResponseObject resr = new Gson().fromJson(response, new ParentType(ResponseObject.class, dataType).getType());
			// Every result other than 10000, 10014 included, reaches the handler as 1002 with a
			// VolleyError carrying resultDesc.
			if (resr.result == 10000)
				sendMessage(handler, what, resr);
			else
				sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
		}
	}
}
