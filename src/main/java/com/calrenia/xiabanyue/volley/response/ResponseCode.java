/*
 * Named int constants for comparing numeric result codes; the class holds no other state and no
 * methods.
 */
package com.calrenia.xiabanyue.volley.response;

public class ResponseCode {
	public static final int SUCCESS = 10000;
	public static final int EXCEPTION_SUPER_TOKEN_EXPIRED = 10014;
	public static final int EXCEPTION_SUPER_ACCOUNT_BLOCKED = 10028;
	public static final int SUPPLY_USER_INFO = 20000;
	
}
