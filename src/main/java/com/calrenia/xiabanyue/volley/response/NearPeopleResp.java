/*
 * One page of UserModel results with its PageModel; the fields are public and also wrapped by
 * plain getters and setters, and both start null.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;

import java.util.List;

public class NearPeopleResp {

	public PageModel page;
	
	public List<UserModel> items;

	public List<UserModel> getItems() {
		return items;
	}

	public PageModel getPage() {
		return page;
	}

	public void setItems(List<UserModel> items) {
		this.items = items;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
	
	
}
