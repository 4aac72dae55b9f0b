/*
 * Serializable VIP package record with getters only, so its fields are set only by reflective
 * parsing.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class VipModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * Both prices are doubles and carry binary rounding, so format them before showing them as
	 * money.
	 */
	private double disPrice;
	private double price;
	private String picUrl;
	private String remark;
	private int status;
	private int vipLvl;
	private int vipTenor;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getDisPrice() {
		return disPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public int getVipLvl() {
		return vipLvl;
	}

	public int getVipTenor() {
		return vipTenor;
	}
}
