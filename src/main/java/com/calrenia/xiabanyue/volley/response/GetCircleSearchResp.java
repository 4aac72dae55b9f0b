/*
 * One page of circle search results: a PageModel and a list of CircleModel, public and also
 * exposed through accessors, both null until set; the class is Serializable with version id 1.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.io.Serializable;
import java.util.List;

public class GetCircleSearchResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public PageModel page;
    public List<CircleModel> items;
	public List<CircleModel> getItems() {
		return items;
	}
	public PageModel getPage() {
		return page;
	}
	public void setItems(List<CircleModel> items) {
		this.items = items;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
    
    
}
