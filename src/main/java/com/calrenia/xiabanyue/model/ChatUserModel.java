/*
 * Maps one chat partner to a row of the m_chat_user table through xUtils column annotations,
 * holding the row id, user code, avatar, nickname and last update time.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 聊天对象实体类
 */
@Table(name = "m_chat_user")
public class ChatUserModel {

	/**
	 * Java field names differ from the columns: headUrl lives in avatar, name in nick_name and
	 * updateTime in last_update_time.
	 */
	@Column(column = "_id")
	private int id;
	@Column(column = "user_code")
	private String userCode;
	@Column(column = "avatar")
	private String headUrl;
	@Column(column = "nick_name")
	private String name;
	@Column(column = "last_update_time")
	private long updateTime;

	public String getHeadUrl() {
		return headUrl;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public String toString() {
		// Labels values by column name, so headUrl prints as avatar and name as nickName.
		return "ChatUserModel [id=" + id + ", userCode=" + userCode + ", avatar=" + headUrl + ", nickName=" + name + ", updateTime=" + updateTime + "]";
	}
}
