/*
 * Generic list envelope holding an id, a numeric result with its description, a typed data list
 * and a PageModel, each with a plain getter and setter. The type parameter only fixes the element
 * type of data; nothing here checks result against ResponseCode or ties data to it.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * 列表类型服务器返回信息
 * 
 * 
 */
public class ResponseList<T> implements Serializable {
	/**
	 * Declared Serializable, so writing an instance succeeds only if the data elements and the
	 * PageModel are serializable too.
	 */
	private static final long serialVersionUID = -9012197687784218324L;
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
	/**
	 * Both data and page start null and stay so unless set, so callers need a null check before
	 * iterating data.
	 */
	public List<T> data;
	public PageModel page;
	public String getId() {
		return id;
	}
	public String getResultDesc() {
		return resultDesc;
	}
	public int getResult() {
		return result;
	}
	public List<T> getData() {
		return data;
	}
	public PageModel getPage() {
		return page;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setData(List<T> data) {
		this.data = data;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	
}
