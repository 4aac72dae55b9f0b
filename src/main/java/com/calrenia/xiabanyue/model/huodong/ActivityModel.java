/*
 * Maps one activity from JSON through Gson, with each field bound to the key named in its
 * @SerializedName. An activity carries text, schedule, place, counters, media arrays, enrolment
 * and price fields. Accessors pass values through untouched, including the two ActivityMediaModel
 * arrays, which are returned and stored as the same array reference rather than copied. Nothing is
 * computed here: enrolment room, discounted prices and the meaning of status are left to callers.
 * toString renders every field except isEnroll, using Arrays.toString for the media arrays.
 */
package com.calrenia.xiabanyue.model.huodong;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ActivityModel implements Serializable {

  @SerializedName(value = "id")
  private int id;
  @SerializedName(value = "title")
  private String title;
  @SerializedName(value = "content")
  private String content;
  @SerializedName(value = "instruction")
  private String instruction;
  @SerializedName(value = "address")
  private String address;
  /**
   * The times and closingDate are kept as unparsed strings, so any comparison depends on the
   * format the server sends.
   */
  @SerializedName(value = "startTime")
  private String startTime;
  @SerializedName(value = "endTime")
  private String endTime;
  @SerializedName(value = "createTime")
  private String createTime;
  @SerializedName(value = "activityType")
  private int activityType;
  @SerializedName(value = "commentCount")
  private int commentCount;
  @SerializedName(value = "joinCount")
  private int joinCount;
  @SerializedName(value = "visitCount")
  private int visitCount;
  /**
   * Both media arrays stay null when their key is absent, so callers must check for null before
   * reading length. An empty JSON array gives a zero-length array instead.
   */
  @SerializedName(value = "activityPictureList")
  private ActivityMediaModel[] activityPictureList;
  /**
   * The video array is read from the JSON key activityVedioList, spelled exactly as shown.
   * Renaming the Java field is harmless, but if the annotation value does not match the key the
   * server sends, the array stays null.
   */
  @SerializedName(value = "activityVedioList")
  private ActivityMediaModel[] activityVideoList;
  @SerializedName(value = "feeType")
  private int feeType;
  /**
   * isLike, canEnrollFlag, isVipFlag and isEnroll are all bound by annotation. Their accessor
   * names (isLike/setLike, isVipFlag/setIsVipFlag, isEnroll/setIsEnroll) therefore do not affect
   * JSON mapping; they only matter to code that calls them.
   */
  @SerializedName(value = "isLike")
  private boolean isLike;
  @SerializedName(value = "canEnrollFlag")
  private boolean canEnrollFlag;
  @SerializedName(value = "isVipFlag")
  private boolean isVipFlag;
  /**
   * enrollCount and enrollMax are stored apart. With enrollCount 20 and enrollMax 20, nothing here
   * clears canEnrollFlag, which keeps whatever value the JSON gave.
   */
  @SerializedName(value = "enrollCount")
  private int enrollCount;
  @SerializedName(value = "enrollMax")
  private int enrollMax;
  /**
   * status, activityType and feeType are int codes whose values this class does not restrict. Any
   * value is accepted, including 0 when the key is missing.
   */
  @SerializedName(value = "status")
  private int status;
  @SerializedName(value = "titleImg")
  private String titleImg;
  @SerializedName(value = "closingDate")
  private String closingDate;
  /**
   * The prices and discount are ints. No discounted value is derived here, so discountPrice1 and
   * discountPrice2 are read as sent, even if they do not follow from price1, price2 and discount.
   */
  @SerializedName(value = "price1")
  private int price1;
  @SerializedName(value = "price2")
  private int price2;
  @SerializedName(value = "discountPrice1")
  private int discountPrice1;
  @SerializedName(value = "discountPrice2")
  private int discountPrice2;
  @SerializedName(value = "discount")
  private int discount;
  /**
   * The coordinates are doubles that default to 0.0 when absent. Callers cannot tell that default
   * apart from a position actually sent as 0.0.
   */
  @SerializedName(value = "longitude")
  private double longitude;

  @SerializedName(value = "latitude")
  private double latitude;
  @SerializedName(value = "releaseName")
  private String releaseName;
  @SerializedName(value = "hostParty")
  private String hostParty;
  @SerializedName(value = "isEnroll")
  private boolean isEnroll;


  public ActivityMediaModel[] getActivityPictureList() {
    return activityPictureList;
  }

  public int getActivityType() {
    return activityType;
  }

  public ActivityMediaModel[] getActivityVideoList() {
    return activityVideoList;
  }

  public String getAddress() {
    return address;
  }

  public String getClosingDate() {
    return closingDate;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public String getContent() {
    return content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getDiscount() {
    return discount;
  }

  public int getDiscountPrice1() {
    return discountPrice1;
  }

  public int getDiscountPrice2() {
    return discountPrice2;
  }

  public String getEndTime() {
    return endTime;
  }

  public int getEnrollCount() {
    return enrollCount;
  }

  public int getEnrollMax() {
    return enrollMax;
  }

  public int getFeeType() {
    return feeType;
  }

  public String getHostParty() {
    return hostParty;
  }

  public int getId() {
    return id;
  }

  public String getInstruction() {
    return instruction;
  }

  public int getJoinCount() {
    return joinCount;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public int getPrice1() {
    return price1;
  }

  public int getPrice2() {
    return price2;
  }

  public String getReleaseName() {
    return releaseName;
  }

  public String getStartTime() {
    return startTime;
  }

  public int getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  public String getTitleImg() {
    return titleImg;
  }

  public int getVisitCount() {
    return visitCount;
  }

  public boolean isCanEnrollFlag() {
    return canEnrollFlag;
  }

  public boolean isEnroll() {
    return isEnroll;
  }

  public boolean isLike() {
    return isLike;
  }

  public boolean isVipFlag() {
    return isVipFlag;
  }

  public void setActivityPictureList(ActivityMediaModel[] activityPictureList) {
    this.activityPictureList = activityPictureList;
  }

  public void setActivityType(int activityType) {
    this.activityType = activityType;
  }

  public void setActivityVideoList(ActivityMediaModel[] activityVideoList) {
    this.activityVideoList = activityVideoList;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCanEnrollFlag(boolean canEnrollFlag) {
    this.canEnrollFlag = canEnrollFlag;
  }

  public void setClosingDate(String closingDate) {
    this.closingDate = closingDate;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setDiscount(int discount) {
    this.discount = discount;
  }

  public void setDiscountPrice1(int discountPrice1) {
    this.discountPrice1 = discountPrice1;
  }

  public void setDiscountPrice2(int discountPrice2) {
    this.discountPrice2 = discountPrice2;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setEnrollCount(int enrollCount) {
    this.enrollCount = enrollCount;
  }

  public void setEnrollMax(int enrollMax) {
    this.enrollMax = enrollMax;
  }

  public void setFeeType(int feeType) {
    this.feeType = feeType;
  }

  public void setHostParty(String hostParty) {
    this.hostParty = hostParty;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInstruction(String instruction) {
    this.instruction = instruction;
  }

  public void setIsEnroll(boolean isEnroll) {
    this.isEnroll = isEnroll;
  }

  public void setIsVipFlag(boolean isVipFlag) {
    this.isVipFlag = isVipFlag;
  }

  public void setJoinCount(int joinCount) {
    this.joinCount = joinCount;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLike(boolean isLike) {
    this.isLike = isLike;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setPrice1(int price1) {
    this.price1 = price1;
  }

  public void setPrice2(int price2) {
    this.price2 = price2;
  }

  public void setReleaseName(String releaseName) {
    this.releaseName = releaseName;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleImg(String titleImg) {
    this.titleImg = titleImg;
  }

  public void setVisitCount(int visitCount) {
    this.visitCount = visitCount;
  }



  /**
   * String fields are single-quoted, so a null string prints as 'null'. Arrays.toString returns
   * null for a null media array and otherwise lists each element through its own toString.
   */
  @Override
  public String toString() {
    return "ActivityModel{" +
        "id=" + id +
        ", title='" + title + '\'' +
        ", content='" + content + '\'' +
        ", instruction='" + instruction + '\'' +
        ", address='" + address + '\'' +
        ", startTime='" + startTime + '\'' +
        ", endTime='" + endTime + '\'' +
        ", createTime='" + createTime + '\'' +
        ", activityType=" + activityType +
        ", commentCount=" + commentCount +
        ", joinCount=" + joinCount +
        ", visitCount=" + visitCount +
        ", activityPictureList=" + Arrays.toString(activityPictureList) +
        ", activityVideoList=" + Arrays.toString(activityVideoList) +
        ", feeType=" + feeType +
        ", isLike=" + isLike +
        ", canEnrollFlag=" + canEnrollFlag +
        ", isVipFlag=" + isVipFlag +
        ", enrollCount=" + enrollCount +
        ", enrollMax=" + enrollMax +
        ", status=" + status +
        ", titleImg='" + titleImg + '\'' +
        ", closingDate='" + closingDate + '\'' +
        ", price1=" + price1 +
        ", price2=" + price2 +
        ", discountPrice1=" + discountPrice1 +
        ", discountPrice2=" + discountPrice2 +
        ", discount=" + discount +
        ", longitude=" + longitude +
        ", latitude=" + latitude +
        ", releaseName='" + releaseName + '\'' +
        ", hostParty='" + hostParty + '\'' +
        '}';
  }
}
