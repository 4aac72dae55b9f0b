/* Stand-in for the Alipay SDK's PayTask (not served, no payment service here): every payment answers unpaid unless a test switched it to paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** For tests only: when true, pay() answers paid (9000). Default false; the app never sets it. */
	private static volatile boolean paidForTests;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: makes the following pay() calls answer paid (true) or unpaid (false). */
	public static void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	/**
	 * Answers in the SDK's format resultStatus={..};memo={..};result={..}. An empty order gives
	 * 4000 (order error); otherwise 6001 (not paid, cancelled), or 9000 when a test set it paid.
	 */
	public String pay(String orderInfo) {
		// Answers at once with no screen, whereas the SDK's pay blocks until the user finishes.
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		if (paidForTests) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
