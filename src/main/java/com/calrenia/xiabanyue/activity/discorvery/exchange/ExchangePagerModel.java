/*
 * Holds one page of exchange results from the server: the item list, reached through
 * getList/setList, and the PageModel that goes with it.
 */
package com.calrenia.xiabanyue.activity.discorvery.exchange;

import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class ExchangePagerModel {
	private List<ExchangeModel> items;
	private PageModel page;

	public List<ExchangeModel> getList() {
		return items;
	}

	public void setList(List<ExchangeModel> list) {
		this.items = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
