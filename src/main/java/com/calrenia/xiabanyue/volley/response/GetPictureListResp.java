/*
 * Pages BlogModel entries under a PageModel; as in the exchange list, getList and setList read and
 * write the private items field, and both fields start null.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.BlogModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class GetPictureListResp {
    private PageModel page;
    private List<BlogModel> items;
	public List<BlogModel> getList() {
		return items;
	}
	public PageModel getPage() {
		return page;
	}
	public void setList(List<BlogModel> items) {
		this.items = items;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
     
}
