/*
 * Reply holding one page of leer entries, with paging data in page and the entries in items.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.LeerModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class GetLeerListResp {
	public PageModel page;
	public List<LeerModel> items;
}
