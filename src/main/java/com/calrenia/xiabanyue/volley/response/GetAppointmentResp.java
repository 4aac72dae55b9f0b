/*
 * Reply holding one page of appointments, with the paging data in page and the rows in items.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.AppointmentObject;
import com.calrenia.xiabanyue.model.PageModel;

import java.util.List;

public class GetAppointmentResp {
	public PageModel page;
	public List<AppointmentObject> items;
}
