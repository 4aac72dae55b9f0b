/*
 * The only field, prepay_id, is read directly; there is no getter.
 */
package com.calrenia.xiabanyue.volley.response;

/**
 * The prepay order WeChat Pay is started with.
 */
public class WXPayResp {
	public String prepay_id;
}
