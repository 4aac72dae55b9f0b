/*
 * Carries one request to join a circle: who applied, their picture and enterprise, the description
 * and time of the request, its approval status, when it was handled, and the target circle's code,
 * name and picture. It is Serializable and has only getters and setters, so it can be passed whole
 * between components, and no field is checked or derived here.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class CircleApplyModel implements Serializable {
	
	/**
	 * A fixed version keeps serialized requests readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String applyCode;
	private String applyDate; //申请时间
	private String applyDesc; //申请简介
	private String applyEnterpriseName;
	private String applyUserCode;
	private String applyUserImage;
	private String applyUserName;
	/**
	 * Stored as a plain int; the meaning of its values is not defined in this class.
	 */
	private int approvalStatus;
	private String circleCode;
	private String circleName;
	private String circlePic;
	/**
	 * Kept as a string, like applyDate, so no time parsing or formatting happens here.
	 */
	private String optTime;
	
	public String getApplyCode() {
		return applyCode;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public String getApplyDesc() {
		return applyDesc;
	}
	public String getApplyEnterpriseName() {
		return applyEnterpriseName;
	}
	public String getApplyUserCode() {
		return applyUserCode;
	}
	public String getApplyUserImage() {
		return applyUserImage;
	}
	public String getApplyUserName() {
		return applyUserName;
	}
	public int getApprovalStatus() {
		return approvalStatus;
	}
	public String getCircleCode() {
		return circleCode;
	}
	public String getCircleName() {
		return circleName;
	}
	public String getCirclePic() {
		return circlePic;
	}
	public String getOptTime() {
		return optTime;
	}
	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public void setApplyDesc(String applyDesc) {
		this.applyDesc = applyDesc;
	}
	public void setApplyEnterpriseName(String applyEnterpriseName) {
		this.applyEnterpriseName = applyEnterpriseName;
	}
	public void setApplyUserCode(String applyUserCode) {
		this.applyUserCode = applyUserCode;
	}
	public void setApplyUserImage(String applyUserImage) {
		this.applyUserImage = applyUserImage;
	}
	public void setApplyUserName(String applyUserName) {
		this.applyUserName = applyUserName;
	}
	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public void setCirclePic(String circlePic) {
		this.circlePic = circlePic;
	}
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
}
