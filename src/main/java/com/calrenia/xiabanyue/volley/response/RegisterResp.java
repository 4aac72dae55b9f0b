/*
 * Two public String fields, userCode and token, with no accessors or logic.
 */
package com.calrenia.xiabanyue.volley.response;

/**
 * 注册后服务器返回信息
 * 
 * 
 */
public class RegisterResp {
	public String userCode;

	public String token;
}
