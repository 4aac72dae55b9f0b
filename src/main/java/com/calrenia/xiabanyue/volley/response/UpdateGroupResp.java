/*
 * Reply carrying only picPath, readable directly or through its getter.
 */
package com.calrenia.xiabanyue.volley.response;

/**
 * Reply to a group update: the group picture as stored.
 */
public class UpdateGroupResp {
	public String picPath;

	public String getPicPath() {
		return picPath;
	}
}
