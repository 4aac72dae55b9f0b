/*
 * xUtils table mapping for m_custom_emoji that holds only the row id column.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row of m_custom_emoji.
 */
@Table(name = "m_custom_emoji")
public class CustomEmojiModel {
	/**
	 * The only mapped column.
	 */
	@Column(column = "_id")
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
