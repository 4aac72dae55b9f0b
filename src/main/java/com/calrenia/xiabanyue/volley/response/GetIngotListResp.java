/*
 * Reply with paging data and the ingot packages; getList returns the same list object as items,
 * not a copy.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.IngotModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

/**
 * The ingot packages on sale; the accessor is named list while the field is items.
 */
public class GetIngotListResp {
	public PageModel page;
	public List<IngotModel> items;

	public List<IngotModel> getList() {
		return items;
	}
}
