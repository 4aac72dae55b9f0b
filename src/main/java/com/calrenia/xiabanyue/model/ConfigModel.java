/*
 * xUtils table mapping for m_config: each row pairs a key with a string value, with _id as the row
 * id.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row of m_config: a setting the user chose, stored by key.
 */
@Table(name = "m_config")
public class ConfigModel {
	/**
	 * Mapped to the _id column, the row id of the table.
	 */
	@Column(column = "_id")
	private int id;
	/**
	 * Values are stored as text, so callers convert numbers and flags themselves.
	 */
	@Column(column = "key")
	private String key;
	@Column(column = "value")
	private String value;

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
