/*
 * Holds three int values (strId, iconId and count) behind getters and setters, and is Serializable
 * so an instance can be written out or passed on whole.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class MenuModel implements Serializable {
	private static final long serialVersionUID = -7739412929965216914L;
	private int strId;
	private int iconId;
	private int count;
	public int getCount() {
		return count;
	}
	public int getIconId() {
		return iconId;
	}
	public int getStrId() {
		return strId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public void setStrId(int strId) {
		this.strId = strId;
	}
}
