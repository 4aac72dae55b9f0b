/*
 * Flat holder for one search result entry, combining profile, location, work, counter and blog
 * fields, each private with a plain getter and setter and no logic. Only the implicit constructor
 * exists, so ints read 0 and Strings null until set, and an unset int cannot be told apart from a
 * 0 that was set. Nothing ties related fields together, so each paired or derived value must be
 * set by the caller on its own.
 */
package com.calrenia.xiabanyue.volley.response;

public class SearchResp {
/**
 * userType, like the other int codes below, has no constants in this class, so its meaning is
 * fixed by whoever sets it.
 */
private int userType;

private String userCode;

private String name;

private String headUrl;

private int sex;

/**
 * Stored as a String and separate from age below; neither setter updates the other, so the two can
 * disagree if only one is set.
 */
private String birtaday;

private int age;

private int height;

private int bodilyForm;

/**
 * Held as a String, so sorting entries by it compares text: "10" sorts before "9" unless the
 * caller parses the values first.
 */
private String distince;

/**
 * Each place comes as a code plus a matching Name field; setting nowtown alone leaves nowtownName
 * holding the previous name, and the same holds for nowProvince, hometown and homeProvince.
 */
private String nowtown;

private String nowtownName;

private String nowProvince;

private String nowProvinceName;

private String hometown;

private String hometownName;

private String homeProvince;

private String homeProvinceName;

/**
 * job and jobCode are separate Strings, so updating one does not change the other; enterpriseCode
 * and enterpriseName below work the same way.
 */
private String job;

private String jobCode;

private String constellation;

private String zodiac;

private int score;

private String enterpriseCode;

private String enterpriseName;

private String provinceShortName;

/**
 * Stored as a whole int, so a value past 2147483647 cannot be held.
 */
private int salary;

/**
 * Stored as a String, as are pubTime and loginTime, so comparing them orders text, which matches
 * time order only if every value shares one fixed-width format.
 */
private String lastUpdateTime;

/**
 * Counters are plain ints that nothing in this class increments, so they change only through their
 * setters.
 */
private int postCount;

private int fowardCount;

private int commentCount;

private String userDate;

/**
 * The blog fields are independent Strings, so clearing blogCode does not clear blogContent,
 * blogPic or pubTime.
 */
private String blogCode;

private String blogContent;

private int seq;

private String blogPic;

private String pubTime;

/**
 * coin, ingot and charm are ints, so adding to one past 2147483647 wraps to a negative number in
 * Java.
 */
private int coin;

private String jobStatus;

private String userDesc;

private int ingot;

private int charm;

private int picCount;

private int fansCount;

private String backgroup;

private String shareUrl;

private String backName;

private int circleCount;

private int attentionCount;

private int coterieCount;

private int emotionStatus;

private int giftCount;

/**
 * circleId is a String, so ids must be compared with equals; == would test object identity.
 */
private String circleId;

private String circleName;

/**
 * A String keeps leading zeros and a plus sign that an int would drop.
 */
private String mobile;

private String loginTime;

private int onlineStatus;

/**
 * The getter keeps this capitalisation, and the JavaBeans rule leaves a name whose first two
 * letters are capitals unchanged, so the bean property is IMToken, not iMToken.
 */
private String IMToken;

/**
 * isAttend, isBlack and isfriend are ints, not booleans; Java does not convert an int to a
 * boolean, so callers must compare them with a number before using them in a condition.
 */
private int isAttend;

private int isBlack;

private int isfriend;

/**
 * Unlike onlineStatus and emotionStatus, verifyStatus is a String, so it is compared with equals
 * rather than ==.
 */
private String verifyStatus;

private int sameFriendsCount;

private int sameAttribute;

private int zanCount;

private int communityType;

public int getAge() {
	return age;
}

public int getAttentionCount() {
	return attentionCount;
}

public String getBackName() {
	return backName;
}

public String getBackgroup() {
	return backgroup;
}

public String getBirtaday() {
	return birtaday;
}

public String getBlogCode() {
	return blogCode;
}

public String getBlogContent() {
	return blogContent;
}

public String getBlogPic() {
	return blogPic;
}

public int getBodilyForm() {
	return bodilyForm;
}

public int getCharm() {
	return charm;
}

public int getCircleCount() {
	return circleCount;
}

public String getCircleId() {
	return circleId;
}

public String getCircleName() {
	return circleName;
}

public int getCoin() {
	return coin;
}

public int getCommentCount() {
	return commentCount;
}

public int getCommunityType() {
	return communityType;
}

public String getConstellation() {
	return constellation;
}

public int getCoterieCount() {
	return coterieCount;
}

public String getDistince() {
	return distince;
}

public int getEmotionStatus() {
	return emotionStatus;
}

public String getEnterpriseCode() {
	return enterpriseCode;
}

public String getEnterpriseName() {
	return enterpriseName;
}

public int getFansCount() {
	return fansCount;
}

public int getFowardCount() {
	return fowardCount;
}

public int getGiftCount() {
	return giftCount;
}

public String getHeadUrl() {
	return headUrl;
}

public int getHeight() {
	return height;
}

public String getHomeProvince() {
	return homeProvince;
}

public String getHomeProvinceName() {
	return homeProvinceName;
}

public String getHometown() {
	return hometown;
}

public String getHometownName() {
	return hometownName;
}

public String getIMToken() {
	return IMToken;
}

public int getIngot() {
	return ingot;
}

/**
 * Named getIsAttend rather than with an is prefix because the field is an int; only boolean
 * getters take that prefix.
 */
public int getIsAttend() {
	return isAttend;
}

public int getIsBlack() {
	return isBlack;
}

public int getIsfriend() {
	return isfriend;
}

public String getJob() {
	return job;
}

public String getJobCode() {
	return jobCode;
}

public String getJobStatus() {
	return jobStatus;
}

public String getLastUpdateTime() {
	return lastUpdateTime;
}

public String getLoginTime() {
	return loginTime;
}

public String getMobile() {
	return mobile;
}

public String getName() {
	return name;
}

public String getNowProvince() {
	return nowProvince;
}

public String getNowProvinceName() {
	return nowProvinceName;
}

public String getNowtown() {
	return nowtown;
}

public String getNowtownName() {
	return nowtownName;
}

public int getOnlineStatus() {
	return onlineStatus;
}

public int getPicCount() {
	return picCount;
}

public int getPostCount() {
	return postCount;
}

public String getProvinceShortName() {
	return provinceShortName;
}

public String getPubTime() {
	return pubTime;
}

public int getSalary() {
	return salary;
}

public int getSameAttribute() {
	return sameAttribute;
}

public int getSameFriendsCount() {
	return sameFriendsCount;
}

public int getScore() {
	return score;
}

public int getSeq() {
	return seq;
}

public int getSex() {
	return sex;
}

public String getShareUrl() {
	return shareUrl;
}

public String getUserCode() {
	return userCode;
}

public String getUserDate() {
	return userDate;
}

public String getUserDesc() {
	return userDesc;
}

public int getUserType() {
	return userType;
}

public String getVerifyStatus() {
	return verifyStatus;
}

public int getZanCount() {
	return zanCount;
}

public String getZodiac() {
	return zodiac;
}

public void setAge(int age) {
	this.age = age;
}

public void setAttentionCount(int attentionCount) {
	this.attentionCount = attentionCount;
}

public void setBackName(String backName) {
	this.backName = backName;
}

public void setBackgroup(String backgroup) {
	this.backgroup = backgroup;
}

public void setBirtaday(String birtaday) {
	this.birtaday = birtaday;
}

public void setBlogCode(String blogCode) {
	this.blogCode = blogCode;
}

public void setBlogContent(String blogContent) {
	this.blogContent = blogContent;
}

public void setBlogPic(String blogPic) {
	this.blogPic = blogPic;
}

public void setBodilyForm(int bodilyForm) {
	this.bodilyForm = bodilyForm;
}

public void setCharm(int charm) {
	this.charm = charm;
}

public void setCircleCount(int circleCount) {
	this.circleCount = circleCount;
}

public void setCircleId(String circleId) {
	this.circleId = circleId;
}

public void setCircleName(String circleName) {
	this.circleName = circleName;
}

public void setCoin(int coin) {
	this.coin = coin;
}

public void setCommentCount(int commentCount) {
	this.commentCount = commentCount;
}

public void setCommunityType(int communityType) {
	this.communityType = communityType;
}

public void setConstellation(String constellation) {
	this.constellation = constellation;
}

public void setCoterieCount(int coterieCount) {
	this.coterieCount = coterieCount;
}

public void setDistince(String distince) {
	this.distince = distince;
}

public void setEmotionStatus(int emotionStatus) {
	this.emotionStatus = emotionStatus;
}

public void setEnterpriseCode(String enterpriseCode) {
	this.enterpriseCode = enterpriseCode;
}

public void setEnterpriseName(String enterpriseName) {
	this.enterpriseName = enterpriseName;
}

public void setFansCount(int fansCount) {
	this.fansCount = fansCount;
}

public void setFowardCount(int fowardCount) {
	this.fowardCount = fowardCount;
}

public void setGiftCount(int giftCount) {
	this.giftCount = giftCount;
}

public void setHeadUrl(String headUrl) {
	this.headUrl = headUrl;
}

public void setHeight(int height) {
	this.height = height;
}

public void setHomeProvince(String homeProvince) {
	this.homeProvince = homeProvince;
}

public void setHomeProvinceName(String homeProvinceName) {
	this.homeProvinceName = homeProvinceName;
}

public void setHometown(String hometown) {
	this.hometown = hometown;
}

public void setHometownName(String hometownName) {
	this.hometownName = hometownName;
}

/**
 * The parameter differs from the field only in the case of its first letter, so the unqualified
 * assignment targets the field; renaming the parameter to IMToken would make it assign to itself
 * and leave the field unchanged.
 */
public void setIMToken(String iMToken) {
	IMToken = iMToken;
}

public void setIngot(int ingot) {
	this.ingot = ingot;
}

public void setIsAttend(int isAttend) {
	this.isAttend = isAttend;
}

public void setIsBlack(int isBlack) {
	this.isBlack = isBlack;
}

public void setIsfriend(int isfriend) {
	this.isfriend = isfriend;
}

public void setJob(String job) {
	this.job = job;
}

public void setJobCode(String jobCode) {
	this.jobCode = jobCode;
}

public void setJobStatus(String jobStatus) {
	this.jobStatus = jobStatus;
}

public void setLastUpdateTime(String lastUpdateTime) {
	this.lastUpdateTime = lastUpdateTime;
}

public void setLoginTime(String loginTime) {
	this.loginTime = loginTime;
}

public void setMobile(String mobile) {
	this.mobile = mobile;
}

public void setName(String name) {
	this.name = name;
}

public void setNowProvince(String nowProvince) {
	this.nowProvince = nowProvince;
}

public void setNowProvinceName(String nowProvinceName) {
	this.nowProvinceName = nowProvinceName;
}

public void setNowtown(String nowtown) {
	this.nowtown = nowtown;
}

public void setNowtownName(String nowtownName) {
	this.nowtownName = nowtownName;
}

public void setOnlineStatus(int onlineStatus) {
	this.onlineStatus = onlineStatus;
}

public void setPicCount(int picCount) {
	this.picCount = picCount;
}

public void setPostCount(int postCount) {
	this.postCount = postCount;
}

public void setProvinceShortName(String provinceShortName) {
	this.provinceShortName = provinceShortName;
}

public void setPubTime(String pubTime) {
	this.pubTime = pubTime;
}

public void setSalary(int salary) {
	this.salary = salary;
}

public void setSameAttribute(int sameAttribute) {
	this.sameAttribute = sameAttribute;
}

public void setSameFriendsCount(int sameFriendsCount) {
	this.sameFriendsCount = sameFriendsCount;
}

public void setScore(int score) {
	this.score = score;
}

public void setSeq(int seq) {
	this.seq = seq;
}

public void setSex(int sex) {
	this.sex = sex;
}

public void setShareUrl(String shareUrl) {
	this.shareUrl = shareUrl;
}

public void setUserCode(String userCode) {
	this.userCode = userCode;
}

public void setUserDate(String userDate) {
	this.userDate = userDate;
}

public void setUserDesc(String userDesc) {
	this.userDesc = userDesc;
}

public void setUserType(int userType) {
	this.userType = userType;
}

public void setVerifyStatus(String verifyStatus) {
	this.verifyStatus = verifyStatus;
}

public void setZanCount(int zanCount) {
	this.zanCount = zanCount;
}

public void setZodiac(String zodiac) {
	this.zodiac = zodiac;
}




}
