/*
 * Reply with paging data and one page of gifts; getList returns items itself, so changes made
 * through one show in the other.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

/**
 * One page of gifts; the accessor is named list while the field is items.
 */
public class UserGiftResp {
	public PageModel page;
	public List<GiftModel> items;

	public PageModel getPage() {
		return page;
	}

	public List<GiftModel> getList() {
		return items;
	}
}
