/*
 * Reply holding one page of circle applications, with paging data in page and the applications in
 * items.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.activity.circle.CircleApplyModel;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class GetCircleApplyResp {
	public PageModel page;
	public List<CircleApplyModel> items;
}
