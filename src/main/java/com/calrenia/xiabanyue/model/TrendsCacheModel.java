/*
 * Maps one row of the m_trends_cache table through xUtils annotations. Each row is identified by a
 * userCode and an int category, and its payload is kept as a single string in the data column.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="m_trends_cache")
public class TrendsCacheModel {
	@Column(column="_id")
	private int id;
	@Column(column="user_code")
	private String userCode;
	@Column(column="category")
	private int category;
	@Column(column="data")
	private String data;

	public int getCategory() {
		return this.category;
	}

	public String getData() {
		return this.data;
	}

	public int getId() {
		return this.id;
	}

	public String getUserCode() {
		return this.userCode;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * The whole data string goes into the output, so a large cached payload makes this text just
	 * as large.
	 */
	public String toString() {
		return "TrendsCacheModel{id=" + this.id + ", userCode='" + this.userCode
				+ '\'' + ", category=" + this.category + ", data='" + this.data
				+ '\'' + '}';
	}
}
