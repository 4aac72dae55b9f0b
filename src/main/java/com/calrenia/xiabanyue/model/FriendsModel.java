/*
 * Mutable serializable holder of a chat partner, read and written field by field through getters
 * and setters.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * A chat partner: user code, name and avatar url.
 */
public class FriendsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the partner; each field stays null until its setter is called.
	 */
	private String friendCode;
	private String name;
	private String headImg;

	public String getFriendCode() {
		return friendCode;
	}

	public void setFriendCode(String friendCode) {
		this.friendCode = friendCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
