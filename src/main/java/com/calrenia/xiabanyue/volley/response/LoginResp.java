/*
 * Public fields only, no accessors: two Strings plus a UserModel and a VersionModel, each null
 * until assigned.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.VersionModel;

/**
 * 登录后服务器返回信息
 * 
 * 
 */
public class LoginResp {
	public String userCode;

	public String token;

	public UserModel userObject;
	
	public VersionModel verison;
}
