/*
 * Holds two separate CircleModel lists, additems and myitems, each null until its setter runs; the
 * class is marked Serializable with a fixed serialVersionUID of 1.
 */
package com.calrenia.xiabanyue.volley.response;

import com.calrenia.xiabanyue.model.CircleModel;

import java.io.Serializable;
import java.util.List;

public class GetUserCircleResp implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<CircleModel> additems;
	private List<CircleModel> myitems;
	public List<CircleModel> getAdditems() {
		return additems;
	}
	public List<CircleModel> getMyitems() {
		return myitems;
	}
	public void setAdditems(List<CircleModel> additems) {
		this.additems = additems;
	}
	public void setMyitems(List<CircleModel> myitems) {
		this.myitems = myitems;
	}
	
	
}
