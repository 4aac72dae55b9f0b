/*
 * Carries a work card record: a status, the owning userCode, an image reference, and a code and
 * msg pair, all set and read as plain properties. toString lists every field, and the fixed
 * serialVersionUID ties serialized forms to this field layout.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * 工牌实体
 */
public class WorkCardModel implements Serializable{
	
	private static final long serialVersionUID = -8168247950236576654L;

	/**
	 * status is an int that defaults to 0, while code is a separate String; nothing here links the
	 * two.
	 */
	private int status;
	private String userCode;
	private String image;
	private String code;
	private String msg;
	
	public int getStatus() {
		return status;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getImage() {
		return image;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "WorkCardModel [status=" + status + ", userCode=" + userCode + ", image=" + image
				+ ", code=" + code + ", msg=" + msg + "]";
	}
	
}
