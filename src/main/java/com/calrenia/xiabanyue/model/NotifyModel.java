/*
 * Serializable notification record with getters only, carrying a friend's code, name and avatar, a
 * time string, an operation type and a remark.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class NotifyModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String friendCode;
	private String friendHeadUrl;
	private String friendName;
	private String notifyTime;
	/**
	 * Stays 0 when missing from the parsed data.
	 */
	private int optType;
	private String remark;

	public String getFriendCode() {
		return friendCode;
	}

	public String getFriendHeadUrl() {
		return friendHeadUrl;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public int getOptType() {
		return optType;
	}

	public String getRemark() {
		return remark;
	}
}
