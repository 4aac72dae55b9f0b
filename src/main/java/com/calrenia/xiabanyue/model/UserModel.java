/*
 * Holds a user's profile as one mutable bean: identity, personal details, location codes with
 * their display names, counters, score and VIP values, plus a nested SimpleUserModel. Each field
 * has only plain getters and setters with no checks, so any value, null included, is stored as
 * given. Identity rests on userCode alone: equals and hashCode both read it, so two instances with
 * the same userCode are equal however their other fields differ, and userCode must be set before
 * either is called. clone makes a field-by-field copy through Object.clone.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * 用户信息实体
 */
public class UserModel implements Serializable, Cloneable {

	/**
	 * Sole key for equals and hashCode; if it is left null, both methods throw
	 * NullPointerException when called on this object.
	 */
	private String userCode;
	private String name;
	/**
	 * Numeric fields start at 0 when never set, so the getters cannot tell 0 apart from an unset
	 * value.
	 */
	private int sex;
	private int age;
	private String headUrl;
	private String backName;
	private String address;
	/**
	 * hometown and hometownName pair a value with its display name, and homeProvince, nowProvince
	 * and nowtown are split the same way; each half is set on its own, so nothing keeps a pair in
	 * step.
	 */
	private String hometown;
	private String hometownName;
	private String signature;
	private String userDesc;
	private String constellation;
	private String zodiac;
	private String job;
	private String jobCode;
	private String insduty;
	private int salary;
	private int bodilyForm;
	private int height;

	/**
	 * Province, city and district are stored apart from the home and now pairs below; no code here
	 * derives one set from the other.
	 */
	private String province;
	private String city;
	private String district;
	private String enterpriseCode;
	private String enterpriseName;
	private String lastUpdateTime;

	private String mobile;
	private String verifyStatus;

	/**
	 * Counters are plain ints written only by their setters; nothing here increments them or
	 * checks that they stay non-negative.
	 */
	private int fansCount;
	private int attentionCount;
	private int postCount;
	private int circleCount;
	private int coterieCount;
	private String circleName;
	private int groupCount;

	private int score;
	private int ingot;
	private int vipLvl;
	/**
	 * vipExpFlag, vipExpDays and vipExpDate are independent fields; setting one does not update
	 * the others.
	 */
	private boolean vipExpFlag;
	private int vipExpDays;
	private String vipExpDate;
	private String realName;
	private String birtaday;
	private int isAttend;
	private int isBlack;
	private int userType;
	private String homeProvince;
	private String homeProvinceName;
	private String nowProvince;
	private String nowProvinceName;
	private String nowtown;
	private String nowtownName;
	/**
	 * Held by reference, so a clone shares this same instance with the original and a change made
	 * through either copy is seen by both.
	 */
	private SimpleUserModel userModel;
	private String IMToken;
	private int isAdmin;

	public String getIMToken() {
		return IMToken;
	}

	public void setIMToken(String IMToken) {
		this.IMToken = IMToken;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public String getHomeProvinceName() {
		return homeProvinceName;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public void setHomeProvinceName(String homeProvinceName) {
		this.homeProvinceName = homeProvinceName;
	}

	public String getNowProvince() {
		return nowProvince;
	}

	public String getNowProvinceName() {
		return nowProvinceName;
	}

	public void setNowProvince(String nowProvince) {
		this.nowProvince = nowProvince;
	}

	public void setNowProvinceName(String nowProvinceName) {
		this.nowProvinceName = nowProvinceName;
	}

	public String getNowtown() {
		return nowtown;
	}

	public String getNowtownName() {
		return nowtownName;
	}

	public void setNowtown(String nowtown) {
		this.nowtown = nowtown;
	}

	public void setNowtownName(String nowtownName) {
		this.nowtownName = nowtownName;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getBackName() {
		return backName;
	}

	public String getAddress() {
		return address;
	}

	public String getHometown() {
		return hometown;
	}

	public String getHometownName() {
		return hometownName;
	}

	public String getSignature() {
		return signature;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getZodiac() {
		return zodiac;
	}

	public String getJob() {
		return job;
	}

	public String getJobCode() {
		return jobCode;
	}

	public String getInsduty() {
		return insduty;
	}

	public int getSalary() {
		return salary;
	}

	public int getBodilyForm() {
		return bodilyForm;
	}

	public int getHeight() {
		return height;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getMobile() {
		return mobile;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public int getCircleCount() {
		return circleCount;
	}

	public String getCircleName() {
		return circleName;
	}

	public int getCoterieCount() {
		return coterieCount;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public void setCoterieCount(int coterieCount) {
		this.coterieCount = coterieCount;
	}

	public int getScore() {
		return score;
	}

	public int getIngot() {
		return ingot;
	}

	public int getVipLvl() {
		return vipLvl;
	}

	public boolean isVipExpFlag() {
		return vipExpFlag;
	}

	public int getVipExpDays() {
		return vipExpDays;
	}

	public String getBirtaday() {
		return birtaday;
	}

	public int getIsAttend() {
		return isAttend;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setIngot(int ingot) {
		this.ingot = ingot;
	}

	public void setVipLvl(int vipLvl) {
		this.vipLvl = vipLvl;
	}

	public void setVipExpFlag(boolean vipExpFlag) {
		this.vipExpFlag = vipExpFlag;
	}

	public void setVipExpDays(int vipExpDays) {
		this.vipExpDays = vipExpDays;
	}

	public void setBirtaday(String birtaday) {
		this.birtaday = birtaday;
	}

	public void setIsAttend(int isAttend) {
		this.isAttend = isAttend;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setBackName(String backName) {
		this.backName = backName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setHometownName(String hometownName) {
		this.hometownName = hometownName;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public void setInsduty(String insduty) {
		this.insduty = insduty;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public void setBodilyForm(int bodilyForm) {
		this.bodilyForm = bodilyForm;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public SimpleUserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(SimpleUserModel userModel) {
		this.userModel = userModel;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field value as is: ints and booleans are duplicated, while
		// Strings and userModel are shared references, and since Strings are immutable only
		// userModel is truly shared. The class implements Cloneable, so the declared
		// CloneNotSupportedException is not thrown here.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain UserModel, even with the same userCode.
		if (o == null || getClass() != o.getClass())
			return false;

		UserModel userModel = (UserModel) o;

		// Only userCode is compared: two objects with userCode "u1" and different names are equal.
		// A null userCode on this side throws, while a null on the other side just gives false.
		if (!userCode.equals(userModel.userCode))
			return false;

		return true;
	}

	@Override
	public int hashCode(){
		// Hashes the same single field that equals compares, so equal objects share a hash in
		// HashMap or HashSet; changing userCode after insertion moves the object to another bucket
		// and it can no longer be found.
		return userCode.hashCode();
	}


	/**
	 * Only a getter is declared for vipExpDate and realName, so nothing in this class assigns them
	 * and they stay null on a new instance.
	 */
	public String getVipExpDate() {
		return vipExpDate;
	}

	public String getRealName() {
		return realName;
	}

	/**
	 * Declared after the methods but works like any other field; it takes no part in equals or
	 * hashCode.
	 */
	private String userDate;

	public String getUserDate() {
		return userDate;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}
}
