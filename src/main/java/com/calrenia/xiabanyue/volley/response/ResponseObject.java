/*
 * Generic reply envelope: result and resultDesc describe the outcome, id identifies it, and data
 * carries the typed payload chosen by T.
 */
package com.calrenia.xiabanyue.volley.response;

import java.io.Serializable;

/**
 * 对象类型服务器返回信息
 */
public class ResponseObject<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 唯一值
	 */
	public String id;
	/**
	 * 结果的描述
	 */
	public String resultDesc;
	/**
	 * 结果的号码
	 */
	public int result;
	public T data;

	public int getResult() {
		return result;
	}

	public T getData() {
		return data;
	}
}
