/*
 * Pages ExchangeModel entries under a PageModel; getList and setList front the private items
 * field, so code binding by bean property name sees list, not items.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class GetExchangeListResp {
    private PageModel page;
    private List<ExchangeModel> items;
	public List<ExchangeModel> getList() {
		return items;
	}
	public PageModel getPage() {
		return page;
	}
	public void setList(List<ExchangeModel> items) {
		this.items = items;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
     
}
