/*
 * Two public String fields with no accessors, read and written directly.
 */
package com.calrenia.xiabanyue.volley.response;

/**
 * 获取验证码后服务器返回信息
 * 
 * 
 */
public class GetVerCodeResp {
	public String verificationMsgId;

	public String smsRet;
}
