/*
 * Singleton API that posts an empty JSON body to the monthly order list endpoint and turns the
 * reply into handler messages. The anonymous callback parses a ResponseList of OrderPerMonthModel
 * and picks the message code from the result field.
 */
package com.calrenia.xiabanyue.request;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.api.BaseApi;
import com.calrenia.xiabanyue.model.OrderPerMonthModel;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The purchase history of the recharge centre: the current user's orders grouped by month (5006).
 * Ingot list, tally and WeChat orders are served by SystemApi.
 */
public class RechargeRequest extends BaseApi {

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static RechargeRequest instance = new RechargeRequest();

	private RechargeRequest() {
	}

	public static RechargeRequest getInstance() {
		return instance;
	}

	public void getOrderPerMonthList(final Handler handler) {
		try {
			// An empty object: only the path says what is asked for.
			JSONObject requestObj = new JSONObject();
			// Uses postRequest, not postRequestNew; the callback reaches the handler through the
			// final parameter it captures.
			postRequest(RequestParams.buildParams("/payment/orderPerMonthList", requestObj), handler, new ResponseCallback() {
				@Override
				public void onResponse(String response) {
					ResponseList<OrderPerMonthModel> resr = new Gson().fromJson(response,
							new ParentType(ResponseList.class, OrderPerMonthModel.class).getType());
					// Any other result, 10014 included, reaches the handler as 1002 with a
					// VolleyError holding resultDesc.
					if (resr.result == 10000)
						sendMessage(handler, 5006, resr);
					else
						sendMessage(handler, 1002, new VolleyError(resr.resultDesc));
				}
			});
		} catch (Exception e) {
			// Errors thrown while building or posting are reported to the same handler, so the
			// caller need not catch them.
			sendError(handler, e.getMessage());
		}
	}
}
