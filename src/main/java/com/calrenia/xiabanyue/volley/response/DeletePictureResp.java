/*
 * Holds a single public picture count, read or written directly or through its accessors.
 */
package com.calrenia.xiabanyue.volley.response;

public class DeletePictureResp {
public int picCount;

public int getPicCount() {
	return picCount;
}

public void setPicCount(int picCount) {
	this.picCount = picCount;
}
}
