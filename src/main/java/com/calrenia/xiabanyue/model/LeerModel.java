/*
 * A serializable holder for one person tied to a message: user code, name, head image, title,
 * charm value and two message codes. It also has an isChecked flag with its own isChecked and
 * setChecked accessors.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class LeerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int charm;
	private String headImg;
	/**
	 * Follows the boolean is/set pattern: isChecked() reads it and setChecked() writes it, and
	 * there is no getIsChecked.
	 */
	private boolean isChecked;
	private String messageCode;
	private String name;
	/**
	 * Kept separately from messageCode; no link between the two codes is checked here.
	 */
	private String sendMessageCode;
	private String title;
	private String userCode;
	public int getCharm() {
		return charm;
	}
	public String getHeadImg() {
		return headImg;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public String getMessageCode() {
		return messageCode;
	}
	public String getName() {
		return name;
	}
	public String getSendMessageCode() {
		return sendMessageCode;
	}
	public String getTitle() {
		return title;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setCharm(int charm) {
		this.charm = charm;
	}	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSendMessageCode(String sendMessageCode) {
		this.sendMessageCode = sendMessageCode;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}	
	
}
