/*
 * One search hit with camelCase fields coterieId, name, introduction and picPath, each with a
 * getter that returns it unchanged.
 */
package com.calrenia.xiabanyue.volley.response.coterie;

/**
 * A coterie found by a search.
 */
public class SearchCoterieResp {
	public int coterieId;
	public String name;
	public String introduction;
	public String picPath;

	public int getCoterieId() {
		return coterieId;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPicPath() {
		return picPath;
	}
}
