/*
 * Describes a circle, both as an in-memory object and as a row of the local m_circle table. xUtils
 * stores only the eight fields marked with @Column: id, code, description, type, portrait, creator
 * code, creator name and name. The counters, distance, flags and verify state are never written to
 * that table. Most fields are public and also have getters and setters, so callers may use either
 * route.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="m_circle")
public class CircleModel implements Serializable {
	/**
	 * A fixed version keeps serialized circles compatible while the field set stays the same.
	 */
	private static final long serialVersionUID = 2874508569253797050L;
	/**
	 * Private, unlike the other fields, so it is reachable only through getId and setId.
	 */
	@Column(column="_id")
	private int id;
	/**
	 * Stored under circle_code even though the field is named communityCode.
	 */
	@Column(column="circle_code")
	public String communityCode;
	public int enrollCount;
	@Column(column="circle_desc")
	public String communityDesc;
	@Column(column="circle_type")
	public int communityType;
	public int userCount;
	public int popularity;
	/**
	 * An int with no column. The nested Verify class names the values 1 and 2.
	 */
	public int verify;
	/**
	 * Held as a double here, while BlogModel keeps its distince as a string; it is not stored in
	 * the table.
	 */
	public double distince;
	@Column(column="portrait")
	public String picUrl;
	@Column(column="creater_code")
	public String creatorCode;
	@Column(column="creater")
	public String creater;
	public int attentionCount;
	public int distinceFlag;
	@Column(column="circle_name")
	public String name;
	public int flag;
	public int isAdd;

	public int getAttentionCount() {
		return attentionCount;
	}

	public String getCommunityCode() {
		return communityCode;
	}

	public String getCommunityDesc() {
		return communityDesc;
	}

	public int getCommunityType() {
		return communityType;
	}

	public String getCreater() {
		return creater;
	}

	public String getCreatorCode() {
		return creatorCode;
	}

	public double getDistince() {
		return distince;
	}

	public int getDistinceFlag() {
		return distinceFlag;
	}

	public int getEnrollCount() {
		return enrollCount;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPopularity() {
		return popularity;
	}

	public int getUserCount() {
		return userCount;
	}

	public int getVerify() {
		return verify;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public void setCommunityDesc(String communityDesc) {
		this.communityDesc = communityDesc;
	}

	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setCreatorCode(String creatorCode) {
		this.creatorCode = creatorCode;
	}

	public void setDistince(double distince) {
		this.distince = distince;
	}

	public void setDistinceFlag(int distinceFlag) {
		this.distinceFlag = distinceFlag;
	}

	public void setEnrollCount(int enrollCount) {
		this.enrollCount = enrollCount;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}


	/**
	 * YES is 1 and NOT is 2, so 0, the default of an unset int, matches neither constant.
	 */
	public static final class Verify {
		public static final int YES = 1;
		public static final int NOT = 2;
	}
}
