/*
 * Describes one ingot package for sale: its code, name, ingot count, picture, remark and two
 * prices. It is a serializable holder with getters and setters only.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class IngotModel implements Serializable {
	
	/**
	 * disPrice and oriPrice are separate doubles and discount is a string, so no value is computed
	 * from another. For example, setting oriPrice to 10 and disPrice to 8 leaves discount
	 * unchanged.
	 */
	private double disPrice;
	private String discount;
	private String ingotCode;
	private int ingotCount;
	private String name;
	private double oriPrice;
	private String picUrl;
	private String remark;

	public double getDisPrice() {
		return disPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public String getIngotCode() {
		return ingotCode;
	}

	public int getIngotCount() {
		return ingotCount;
	}

	public String getName() {
		return name;
	}

	public double getOriPrice() {
		return oriPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setDisPrice(double disPrice) {
		this.disPrice = disPrice;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setIngotCode(String ingotCode) {
		this.ingotCode = ingotCode;
	}

	public void setIngotCount(int ingotCount) {
		this.ingotCount = ingotCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriPrice(double oriPrice) {
		this.oriPrice = oriPrice;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
