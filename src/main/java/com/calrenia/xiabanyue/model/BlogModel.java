/*
 * Holds one blog post as a serializable data object: its text, location, author details, counters
 * for likes, comments and forwards, pictures, users, and circle, enterprise and share data.
 * Identity rests on blogCode alone, because equals and hashCode both use only that field. Two
 * instances with the same code therefore match in sets and maps even when their counters differ.
 * getPicList creates an empty list on first read if none was set. userList starts empty but holds
 * whatever setUserList is given.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlogModel implements Serializable {

	/**
	 * A fixed version lets previously serialized posts deserialize while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String blogCode;
	private String content;
	private String title;
	private String address;
	private String createTime;
	private String createrName;
	private String createrPic;
	private String createrCode;
	private int zanCount;
	private int commentCount;
	private int fowardCount;
	private String sex;
	private String age;
	private int isAttent;
	private String blogPic;
	/**
	 * Holds a like state as an int; the nested Praise class names the values 1 and 0.
	 */
	private int zanFlag;
	private int attentCount;
	private String circleCode;
	private String circleName;
	private String distince;
	private List<PictureModel> picList;
	/**
	 * Starts as an empty list, so getUserList returns a non-null list until setUserList replaces
	 * it.
	 */
	private List<UserModel> userList = new ArrayList<UserModel>();
	private boolean isAddEnable;
	private String communityCode;
	private String emotionStatus; // 情感状态
	private String enterpriseCode;
	private String enterpriseName;
	private String topic;
	private String shareUrl;
	private String imgCode;
	private int sameAttributy;
	
	public int getSameAttributy() {
		return sameAttributy;
	}

	public void setSameAttributy(int sameAttributy) {
		this.sameAttributy = sameAttributy;
	}

	public String getImgCode() {
		return imgCode;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public int getAttentCount() {
		return attentCount;
	}

	public String getBlogCode() {
		return blogCode;
	}

	public String getBlogPic() {
		return blogPic;
	}

	public String getCircleCode() {
		return circleCode;
	}

	public String getCircleName() {
		return circleName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getCommunityCode() {
		return communityCode;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreaterCode() {
		return createrCode;
	}

	public String getCreaterName() {
		return createrName;
	}

	public String getCreaterPic() {
		return createrPic;
	}

	public String getDistince() {
		return distince;
	}

	public String getEmotionStatus() {
		return emotionStatus;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public int getFowardCount() {
		return fowardCount;
	}

	public int getIsAttent() {
		return isAttent;
	}

	public List<PictureModel> getPicList() {
		// Lazily creates the list so callers can iterate or add without a null check. Items added
		// to the returned list go into this model's own list.
		if (picList == null) {
			picList = new ArrayList<PictureModel>();
		}
		return picList;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic() {
		return topic;
	}

	public List<UserModel> getUserList() {
		return userList;
	}

	public int getZanCount() {
		return zanCount;
	}

	public int getZanFlag() {
		return zanFlag;
	}

	public boolean isAddEnable() {
		return isAddEnable;
	}

	public void setAddEnable(boolean isAddEnable) {
		this.isAddEnable = isAddEnable;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAttentCount(int attentCount) {
		this.attentCount = attentCount;
	}

	public void setBlogCode(String blogCode) {
		this.blogCode = blogCode;
	}

	public void setBlogPic(String blogPic) {
		this.blogPic = blogPic;
	}

	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreaterCode(String createrCode) {
		this.createrCode = createrCode;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public void setCreaterPic(String createrPic) {
		this.createrPic = createrPic;
	}

	public void setDistince(String distince) {
		this.distince = distince;
	}

	public void setEmotionStatus(String emotionStatus) {
		this.emotionStatus = emotionStatus;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public void setFowardCount(int fowardCount) {
		this.fowardCount = fowardCount;
	}

	public void setIsAttent(int isAttent) {
		this.isAttent = isAttent;
	}

	/**
	 * A null passed here is replaced by a new empty list on the next getPicList call.
	 */
	public void setPicList(List<PictureModel> picList) {
		this.picList = picList;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	/**
	 * Unlike picList, a null set here is returned as is by getUserList.
	 */
	public void setUserList(List<UserModel> userList) {
		this.userList = userList;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public void setZanFlag(int zanFlag) {
		this.zanFlag = zanFlag;
	}

	/**
	 * Named values for zanFlag: PRAISED is 1 and UN_PRAISED is 0, which is also the default of an
	 * unset int.
	 */
	public static final class Praise {
		public static final int PRAISED = 1;
		public static final int UN_PRAISED = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BlogModel model = (BlogModel) o;

		// Only the code decides equality. For example, a post with code "b1" and zanCount 3 equals
		// another with code "b1" and zanCount 4.
		return blogCode.equals(model.blogCode);
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so equal posts share a hash code.
		return blogCode.hashCode();
	}
}
