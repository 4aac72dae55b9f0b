/*
 * Maps one row of the m_remark table through xUtils annotations: an int id, a userCode, and the
 * name field, which is stored in the column remark rather than one called name.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="m_remark")
public class RemarkModel implements Serializable {
	private static final long serialVersionUID = 8175354763560243353L;
	@Column(column="_id")
	private int id;
	@Column(column="remark")
	private String name;
	@Column(column="user_code")
	private String userCode;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
