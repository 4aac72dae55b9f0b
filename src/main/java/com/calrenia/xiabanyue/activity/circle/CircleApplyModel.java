/*
 * Serializable data holder for one request to join a circle: who applied, which circle, when, with
 * what text and how the request was decided. CircleApplyListActivity shows these in its list,
 * reads their codes to build requests and messages, and writes approvalStatus once the server
 * accepts a decision.
 */
package com.calrenia.xiabanyue.activity.circle;

import java.io.Serializable;

public class CircleApplyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent to the server as applyCode when the request is approved or ignored.
	 */
	private String applyCode;
	private String applyDate;
	/**
	 * Used to open the applicant's home page and as the sender id of the greeting message after
	 * approval.
	 */
	private String applyUserCode;
	private String applyUserName;
	private String optTime;
	// 审批状态 1 同意, 2 忽略
	private int approvalStatus;
	private String circleName;
	private String applyDesc;
	private String applyUserImage;
	/**
	 * CircleApplyListActivity prefixes this with "B" to address the circle's group conversation
	 * and its stored message records.
	 */
	private String circleCode;
	private String circlePic;
	public String getApplyCode() {
		return applyCode;
	}
	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getApplyUserCode() {
		return applyUserCode;
	}
	public void setApplyUserCode(String applyUserCode) {
		this.applyUserCode = applyUserCode;
	}
	public String getApplyUserName() {
		return applyUserName;
	}
	public void setApplyUserName(String applyUserName) {
		this.applyUserName = applyUserName;
	}
	public String getOptTime() {
		return optTime;
	}
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	public int getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getApplyDesc() {
		return applyDesc;
	}
	public void setApplyDesc(String applyDesc) {
		this.applyDesc = applyDesc;
	}
	public String getApplyUserImage() {
		return applyUserImage;
	}
	public void setApplyUserImage(String applyUserImage) {
		this.applyUserImage = applyUserImage;
	}
	public String getCircleCode() {
		return circleCode;
	}
	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}
	public String getCirclePic() {
		return circlePic;
	}
	public void setCirclePic(String circlePic) {
		this.circlePic = circlePic;
	}
	
}
