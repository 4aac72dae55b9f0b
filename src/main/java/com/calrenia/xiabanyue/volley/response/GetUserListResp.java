/*
 * Reply with one page of users; the public fields and the getters expose the same objects, so
 * either can be read.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.PageModel;
import com.calrenia.xiabanyue.model.UserModel;

import java.util.List;

/**
 * One page of users.
 */
public class GetUserListResp {
	public PageModel page;
	public List<UserModel> items;

	public PageModel getPage() {
		return page;
	}

	public List<UserModel> getItems() {
		return items;
	}
}
