/*
 * Maps saved login details to the LoginEntity table through xUtils annotations. It holds the
 * mobile number, password, whether login is by phone, the remember and auto-login switches, and a
 * platform with its key.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录实体类
 */
@Table(name = "LoginEntity")
public class LoginModel {
	@Column(column = "mobile")
	private String mobile;
	@Column(column = "passWord")
	private String passWord;
	/**
	 * Stored as a boolean in the isPhone column and read through isPhone(), not getIsPhone.
	 */
	@Column(column = "isPhone")
	private boolean isPhone;
	@Column(column = "isRemberName")
	private int isRemberName;// 是否记住用户名和密码
	@Column(column = "isRemberName")
	private int isAutoLogion;// 是否自动登录
	/**
	 * platform and platformKey are free strings; nothing here ties them to mobile or passWord.
	 */
	@Column(column = "platform")
	private String platform;
	@Column(column = "platformKey")
	private String platformKey;

	public int getIsAutoLogion() {
		return isAutoLogion;
	}

	public int getIsRemberName() {
		return isRemberName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPlatformKey() {
		return platformKey;
	}

	public boolean isPhone() {
		return isPhone;
	}

	public void setIsAutoLogion(int isAutoLogion) {
		this.isAutoLogion = isAutoLogion;
	}

	public void setIsRemberName(int isRemberName) {
		this.isRemberName = isRemberName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setPhone(boolean isPhone) {
		this.isPhone = isPhone;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformKey(String platformKey) {
		this.platformKey = platformKey;
	}
}
