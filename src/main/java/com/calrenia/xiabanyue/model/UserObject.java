/*
 * Holds one user's profile and social-feed data in a bean that can be serialized and cloned, and
 * keeps static tables that map small integer codes to Chinese display labels. Every instance
 * setter stores its argument as given, without checks or conversion, and every getter returns the
 * stored value. Identity rests on userCode alone: equals and hashCode read only that field, so it
 * must be set before an instance is compared or used as a hash key. The sortLetters accessors
 * fulfil ComparatorInterface, and clone gives a field-by-field copy.
 */
package com.calrenia.xiabanyue.model;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * Mutable bean with no explicit constructor, so every int and double field starts at 0 and every
 * String at null until a setter runs.
 */
public class UserObject implements Serializable, Cloneable, ComparatorInterface {

	/**
	 * Pinned at 1 so the serialized form stays readable after compatible edits; changing it makes
	 * older serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public, static and not final, so any caller can put into it or swap it through
	 * setSAME_ATTRS; keys run 1 to 6, and get on any other key returns null. The double-brace form
	 * creates an anonymous SparseArray subclass that fills itself when the class loads.
	 */
	public static SparseArray<String> SAME_ATTRS = new SparseArray<String>() {
		{
			put(1, "同企");
			put(2, "同乡");
			put(3, "我的好友");
			put(4, "我关注的");
			put(5, "我的粉丝");
			put(6, "附近的");
		}
	};

	/**
	 * Separate three-entry table with keys 1 to 3; it shares no instance with SAME_ATTRS, so
	 * changing one leaves the other untouched.
	 */
	public static SparseArray<String> BLOG_ATTRS = new SparseArray<String>() {
		{
			put(1, "同企");
			put(2, "同乡");
			put(3, "附近");
		}
	};

	/**
	 * Plain int codes rather than an enum; ALL equals 0, which is also the default value of an
	 * unset int field.
	 */
	public static final class Sex {
		public static final int ALL = 0;
		public static final int MALE = 1;
		public static final int FEMALE = 2;
	}

	/**
	 * Same scheme as Sex: ALL is 0 and the specific states are 1 and 2.
	 */
	public static final class Emotion {
		public static final int ALL = 0;
		public static final int SINGLE = 1;
		public static final int LOVING = 2;
	}

	/**
	 * Numbering starts at 1 and has no 0 entry, unlike Sex and Emotion.
	 */
	public static final class Education {
		public static final int PRIMARY_SCHOOL = 1;
		public static final int JUNIOR_HIGH_SCHOOL = 2;
		public static final int SENIOR_MIDDLE_SCHOOL = 3;
		public static final int SECONDARY = 4;
		public static final int COLLEGE = 5;
		public static final int UNDERGRADUATE = 6;
		public static final int GRADUATE = 7;
		public static final int PHD = 8;
	}

	/**
	 * Both ALL (0) and SINGLE (1) map to the same label, so looking up an emotionStatus that was
	 * never set, which reads 0, gives the same text as SINGLE. The reference is final but the
	 * contents can still be changed with put.
	 */
	public static final SparseArray<String> EMOTION_STATUS = new SparseArray<String>() {
		{
			put(Emotion.ALL, "单身");
			put(Emotion.SINGLE, "单身");
			put(Emotion.LOVING, "有伴");
		}
	};

	/**
	 * Sole key for equals and hashCode; a null value makes either method throw
	 * NullPointerException.
	 */
	private String userCode;
	private String name;
	private int sex;
	private int emotionStatus;
	private String pubTime;
	private String headUrl;
	private String blogContent;
	private String userDesc;
	/**
	 * String field kept apart from the double distance below; setting one never updates the other.
	 */
	private String distince;
	private int blogType;
	private int isfriend;
	private String provinceShortName;
	private String constellation;
	/**
	 * Numeric distance; its setter does no rounding or range check, so negative or NaN values are
	 * stored as given.
	 */
	private double distance;
	private int sameAttribute;
	private int sameFriendsCount;
	private int onlineStatus;
	private String circleName;
	private String circleId;
	private String blogPic;
	private int charm;
	private String blogCode;
	private String enterpriseName;
	private int ingot;
	private String score;
	private String birtaday;
	private String hometown;
	private String hometownName;
	private String nowtown;
	private String nowtownName;
	private int coin;
	private int picCount;
	private int giftCount;
	private int attentionCount;
	private int fansCount;
	private String homeProvince;
	private String homeProvinceName;
	private String nowProvince;
	private String nowProvinceName;
	private int isBlack;
	private int isAttend;

	/**
	 * Neither password nor token is transient, so both are written out whenever the object is
	 * serialized; toString leaves both out.
	 */
	private String password;
	private int age;
	private String loginName;
	private String token;
	private int seq;
	private String signature;
	private String IMToken;
	private String userDate;
	/**
	 * Backing field for the ComparatorInterface accessors; it is null until setSortLetters is
	 * called.
	 */
	private String sortLetters;
	private String enterpriseCode;
	private String loginTime;
	private String shareUrl;
	private String backgroup;

	private int salary;
	private String insdutyCode;
	private String insduty;

	private int height;
	private int bodilyForm;
	private String jobCode;
	private String job;
	private String zodiac;
	private int circleCount;

	public String getLoginTime() {
		return loginTime;
	}

	/**
	 * The argument named lastLoginTime is stored in loginTime, which getLoginTime returns.
	 */
	public void setLoginTime(String lastLoginTime) {
		this.loginTime = lastLoginTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIMToken() {
		return IMToken;
	}

	public void setIMToken(String IMToken) {
		this.IMToken = IMToken;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getEmotionStatus() {
		return emotionStatus;
	}

	public void setEmotionStatus(int emotionStatus) {
		this.emotionStatus = emotionStatus;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getBlogContent() {
		return blogContent;
	}

	public void setBlogContent(String blogContent) {
		this.blogContent = blogContent;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public String getDistince() {
		return distince;
	}

	public void setDistince(String distince) {
		this.distince = distince;
	}

	public int getBlogType() {
		return blogType;
	}

	public void setBlogType(int blogType) {
		this.blogType = blogType;
	}

	public int getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}

	public String getProvinceShortName() {
		return provinceShortName;
	}

	public void setProvinceShortName(String provinceShortName) {
		this.provinceShortName = provinceShortName;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getSameAttribute() {
		return sameAttribute;
	}

	public void setSameAttribute(int sameAttribute) {
		this.sameAttribute = sameAttribute;
	}

	public int getSameFriendsCount() {
		return sameFriendsCount;
	}

	public void setSameFriendsCount(int sameFriendsCount) {
		this.sameFriendsCount = sameFriendsCount;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getCharm() {
		return charm;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public String getBlogCode() {
		return blogCode;
	}

	public void setBlogCode(String blogCode) {
		this.blogCode = blogCode;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getBlogPic() {
		return blogPic;
	}

	public void setBlogPic(String blogPic) {
		this.blogPic = blogPic;
	}

	/**
	 * Returns the single shared table; callers that put into it change the labels seen by every
	 * other user of the class.
	 */
	public static SparseArray<String> getSAME_ATTRS() {
		return SAME_ATTRS;
	}

	/**
	 * Replaces the shared table for the whole process without synchronization; passing null makes
	 * later reads through getSAME_ATTRS return null.
	 */
	public static void setSAME_ATTRS(SparseArray<String> sAME_ATTRS) {
		SAME_ATTRS = sAME_ATTRS;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public int getIngot() {
		return ingot;
	}

	public void setIngot(int ingot) {
		this.ingot = ingot;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getBirtaday() {
		return birtaday;
	}

	public void setBirtaday(String birtaday) {
		this.birtaday = birtaday;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometownName() {
		return hometownName;
	}

	public void setHometownName(String hometownName) {
		this.hometownName = hometownName;
	}

	public String getNowtown() {
		return nowtown;
	}

	public void setNowtown(String nowtown) {
		this.nowtown = nowtown;
	}

	public String getNowtownName() {
		return nowtownName;
	}

	public void setNowtownName(String nowtownName) {
		this.nowtownName = nowtownName;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public String getHomeProvinceName() {
		return homeProvinceName;
	}

	public void setHomeProvinceName(String homeProvinceName) {
		this.homeProvinceName = homeProvinceName;
	}

	public String getNowProvince() {
		return nowProvince;
	}

	public void setNowProvince(String nowProvince) {
		this.nowProvince = nowProvince;
	}

	public String getNowProvinceName() {
		return nowProvinceName;
	}

	public void setNowProvinceName(String nowProvinceName) {
		this.nowProvinceName = nowProvinceName;
	}

	public int getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}

	public int getIsAttend() {
		return isAttend;
	}

	public void setIsAttend(int isAttend) {
		this.isAttend = isAttend;
	}

	/**
	 * Implements the ComparatorInterface getter by returning the stored value without deriving it
	 * from name or any other field.
	 */
	@Override
	public String getSortLetters() {
		return sortLetters;
	}

	@Override
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUserDate() {
		return userDate;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}

	public int getSalary() {
		return salary;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public String getInsdutyCode() {
		return insdutyCode;
	}

	public void setInsdutyCode(String insdutyCode) {
		this.insdutyCode = insdutyCode;
	}

	public String getInsduty() {
		return insduty;
	}

	public void setInsduty(String insduty) {
		this.insduty = insduty;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBodilyForm() {
		return bodilyForm;
	}

	public void setBodilyForm(int bodilyForm) {
		this.bodilyForm = bodilyForm;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getZodiac() {
		return zodiac;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public int getCircleCount() {
		return circleCount;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}

	public String getBackgroup() {
		return backgroup;
	}

	public void setBackgroup(String backgroup) {
		this.backgroup = backgroup;
	}

	/**
	 * Lists the fields only up to score; fields declared after score, such as password, token, age
	 * and loginName, do not appear in the output.
	 */
	@Override
	public String toString() {
		return "UserObject [userCode=" + userCode + ", name=" + name
				+ ", sex=" + sex + ", emotionStatus=" + emotionStatus
				+ ", pubTime=" + pubTime + ", headUrl=" + headUrl
				+ ", blogContent=" + blogContent + ", userDesc=" + userDesc
				+ ", distince=" + distince + ", blogType=" + blogType
				+ ", isfriend=" + isfriend + ", provinceShortName="
				+ provinceShortName + ", constellation=" + constellation
				+ ", distance=" + distance + ", sameAttribute=" + sameAttribute
				+ ", sameFriendsCount=" + sameFriendsCount + ", onlineStatus="
				+ onlineStatus + ", circleName=" + circleName + ", circleId="
				+ circleId + ", blogPic=" + blogPic + ", charm=" + charm
				+ ", blogCode=" + blogCode + ", enterpriseName="
				+ enterpriseName + ", ingot=" + ingot + ", score=" + score
				+ "]";
	}

	/**
	 * Widens Object.clone to public; since the class implements Cloneable, super.clone copies each
	 * field and CloneNotSupportedException is not thrown here. Strings are shared by reference,
	 * which is harmless because they are immutable.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Two instances with the same userCode are equal even if every other field differs, for
	 * example one with name "A" and one with name "B" but both with userCode "u1".
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// getClass rather than instanceof, so an instance of any subclass never equals a plain
		// UserObject, which keeps the relation symmetric.
		if (o == null || getClass() != o.getClass())
			return false;

		UserObject that = (UserObject) o;

		// Dereferences this.userCode, so a null here throws NullPointerException; if only
		// that.userCode is null, String.equals returns false.
		if (!userCode.equals(that.userCode))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Agrees with equals because both use only userCode. Changing userCode while the object
		// sits in a HashSet or HashMap leaves it under the old hash bucket, where lookups no
		// longer find it.
		return userCode.hashCode();
	}

}
