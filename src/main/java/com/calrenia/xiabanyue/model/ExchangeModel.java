/*
 * Describes one prize that can be exchanged: its code, name, description, picture, integral cost
 * and stock count. It is a serializable holder with getters and setters and no checks.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class ExchangeModel implements Serializable {
	private static final long serialVersionUID = -9146961401239890007L;
	/**
	 * A plain int. Nothing here keeps it positive or compares it against the user's balance or
	 * stockCount.
	 */
	private int integralCount;
	private String introduce;
	private String picUrl;
	private String prizeCode;
	private String prizeName;
	private int stockCount;

	public int getIntegralCount() {
		return integralCount;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrizeCode() {
		return prizeCode;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public int getStockCount() {
		return stockCount;
	}

	public void setIntegralCount(int integralCount) {
		this.integralCount = integralCount;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrizeCode(String prizeCode) {
		this.prizeCode = prizeCode;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setStockCount(int stockCount) {
		this.stockCount = stockCount;
	}
}
