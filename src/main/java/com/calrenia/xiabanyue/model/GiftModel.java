/*
 * Serializable gift record with getters only, holding the gift's own fields and send fields that
 * name a sender, the sender's avatar and a time.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class GiftModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String giftCode;
	private String name;
	private String picPath;
	/**
	 * The numeric fields are plain ints that stay 0 when absent from the parsed data.
	 */
	private int ingotCount;
	private int charm;
	private int count;
	private String sendCode;
	private String sendName;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String sendTime;
	private String userHead;

	public String getGiftCode() {
		return giftCode;
	}

	public String getName() {
		return name;
	}

	public String getPicPath() {
		return picPath;
	}

	public int getIngotCount() {
		return ingotCount;
	}

	public int getCharm() {
		return charm;
	}

	public int getCount() {
		return count;
	}

	public String getSendCode() {
		return sendCode;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getUserHead() {
		return userHead;
	}
}
