/*
 * Plain holder for one enrollment's details: every field is private with a direct getter and
 * setter and no logic between them. Only the implicit constructor exists, so a new instance reads
 * 0, false and null until its setters run.
 */
package com.calrenia.xiabanyue.volley.response;

public class ActivityEnrollDetailResp {

private int id;

/**
 * Fees here are ints, while ActivityEnrollResp keeps totalFee as a double; mixing the two in
 * arithmetic widens the result to double.
 */
private int feeTotal;

private int feeSelf;

/**
 * Kept as a String, so leading zeros or a plus sign survive where an int would drop them.
 */
private String enrollMobile;

private String enrollName;

private String remark;

/**
 * The three boolean fields are set independently; nothing here keeps takeFriend consistent with
 * canTakeFriendFlag, so any such rule belongs to whoever fills the object.
 */
private boolean canEnrollFlag;

private boolean takeFriend;

private boolean canTakeFriendFlag;

private int feeWithFriend;

private int activityId;

/**
 * Status values are bare ints with no constants in this class, so an unset status reads as 0 and
 * cannot be told apart from a 0 that was set.
 */
private int enrollStatus;

private int activityStatus;

private int sex;

public int getActivityId() {
	return activityId;
}

public int getActivityStatus() {
	return activityStatus;
}

public String getEnrollMobile() {
	return enrollMobile;
}

public String getEnrollName() {
	return enrollName;
}

public int getEnrollStatus() {
	return enrollStatus;
}

public int getFeeSelf() {
	return feeSelf;
}

public int getFeeTotal() {
	return feeTotal;
}

public int getFeeWithFriend() {
	return feeWithFriend;
}

public int getId() {
	return id;
}

public String getRemark() {
	return remark;
}

public int getSex() {
	return sex;
}

public boolean isCanEnrollFlag() {
	return canEnrollFlag;
}

public boolean isCanTakeFriendFlag() {
	return canTakeFriendFlag;
}

public boolean isTakeFriend() {
	return takeFriend;
}

public void setActivityId(int activityId) {
	this.activityId = activityId;
}

public void setActivityStatus(int activityStatus) {
	this.activityStatus = activityStatus;
}

public void setCanEnrollFlag(boolean canEnrollFlag) {
	this.canEnrollFlag = canEnrollFlag;
}

public void setCanTakeFriendFlag(boolean canTakeFriendFlag) {
	this.canTakeFriendFlag = canTakeFriendFlag;
}

public void setEnrollMobile(String enrollMobile) {
	this.enrollMobile = enrollMobile;
}

public void setEnrollName(String enrollName) {
	this.enrollName = enrollName;
}

public void setEnrollStatus(int enrollStatus) {
	this.enrollStatus = enrollStatus;
}

public void setFeeSelf(int feeSelf) {
	this.feeSelf = feeSelf;
}

public void setFeeTotal(int feeTotal) {
	this.feeTotal = feeTotal;
}

public void setFeeWithFriend(int feeWithFriend) {
	this.feeWithFriend = feeWithFriend;
}

public void setId(int id) {
	this.id = id;
}

public void setRemark(String remark) {
	this.remark = remark;
}

public void setSex(int sex) {
	this.sex = sex;
}

public void setTakeFriend(boolean takeFriend) {
	this.takeFriend = takeFriend;
}



}
