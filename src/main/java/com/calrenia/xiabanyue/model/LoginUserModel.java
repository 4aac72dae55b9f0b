/*
 * Maps one row of m_login_user, holding an _id, a user code and that user's info as one string.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "m_login_user")
public class LoginUserModel {

	@Column(column = "_id")
	private int id;
	@Column(column = "user_code")
	private String userCode;
	@Column(column = "user_info")
	private String userInfo;

	public int getId() {
		return id;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		// Includes userInfo in full, so the printed text grows with that string.
		return "LoginUserModel [id=" + id + ", userCode=" + userCode + ", userInfo=" + userInfo + "]";
	}

}
