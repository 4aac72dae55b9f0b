/*
 * Maps one activity comment from JSON through Gson. Each field carries a @SerializedName, so the
 * JSON key, not the Java name, decides what fills it. Because Gson reads and writes the fields
 * themselves, renaming a field or getter leaves the wire format unchanged. Changing an annotation
 * value changes which key is read. Accessors pass values through without checks, and toString
 * prints all seventeen fields for logging.
 */
package com.calrenia.xiabanyue.model.huodong;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityCommentModel implements Serializable {

  @SerializedName(value = "activityId")
  private int activityId;
  @SerializedName(value = "commentId")
  private int commentId;
  /**
   * Here the key and field names differ: the JSON keys headImg, userCode and userName fill
   * commentUserAvatar, commentUserCode and commentUserName, the author of this comment.
   */
  @SerializedName(value = "headImg")
  private String commentUserAvatar;
  @SerializedName(value = "userCode")
  private String commentUserCode;
  @SerializedName(value = "userName")
  private String commentUserName;
  @SerializedName(value = "content")
  private String content;
  @SerializedName(value = "createTime")
  private String createTime;
  @SerializedName(value = "id")
  private int id;
  /**
   * isLike is an int, not a boolean, so Gson expects a JSON number for it, and a missing key
   * leaves 0. likeCount is not adjusted when isLike changes.
   */
  @SerializedName(value = "isLike")
  private int isLike;
  @SerializedName(value = "likeCount")
  private int likeCount;

  /**
   * The reply keys are renamed as well: replyUserImg, replyUserCode and replyUserName land in the
   * origin fields, which hold the user this comment answers. When the JSON lacks these keys the
   * strings stay null.
   */
  @SerializedName(value = "replyUserImg")
  private String originUserAvatar;
  @SerializedName(value = "replyUserCode")
  private String originUserCode;
  @SerializedName(value = "replyUserName")
  private String originUserName;
  @SerializedName(value = "updateTime")
  private String updateTime;
  @SerializedName(value = "vipExpDays")
  private int vipExpDays;
  /**
   * vipExpFlag is a boolean, so its JSON value must be true or false. vipLvl and vipExpDays are
   * ints and stay 0 when absent.
   */
  @SerializedName(value = "vipExpFlag")
  private boolean vipExpFlag;
  @SerializedName(value = "vipLvl")
  private int vipLvl;

  public int getActivityId() {
    return activityId;
  }

  public int getCommentId() {
    return commentId;
  }

  public String getCommentUserAvatar() {
    return commentUserAvatar;
  }

  public String getCommentUserCode() {
    return commentUserCode;
  }

  public String getCommentUserName() {
    return commentUserName;
  }

  public String getContent() {
    return content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getId() {
    return id;
  }

  public int getIsLike() {
    return isLike;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public String getOriginUserAvatar() {
    return originUserAvatar;
  }

  public String getOriginUserCode() {
    return originUserCode;
  }

  public String getOriginUserName() {
    return originUserName;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public int getVipExpDays() {
    return vipExpDays;
  }

  public int getVipLvl() {
    return vipLvl;
  }

  public boolean isVipExpFlag() {
    return vipExpFlag;
  }

  public void setActivityId(int activityId) {
    this.activityId = activityId;
  }

  public void setCommentId(int commentId) {
    this.commentId = commentId;
  }

  public void setCommentUserAvatar(String commentUserAvatar) {
    this.commentUserAvatar = commentUserAvatar;
  }

  public void setCommentUserCode(String commentUserCode) {
    this.commentUserCode = commentUserCode;
  }

  public void setCommentUserName(String commentUserName) {
    this.commentUserName = commentUserName;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsLike(int isLike) {
    this.isLike = isLike;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public void setOriginUserAvatar(String originUserAvatar) {
    this.originUserAvatar = originUserAvatar;
  }

  public void setOriginUserCode(String originUserCode) {
    this.originUserCode = originUserCode;
  }

  public void setOriginUserName(String originUserName) {
    this.originUserName = originUserName;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setVipExpDays(int vipExpDays) {
    this.vipExpDays = vipExpDays;
  }

  public void setVipExpFlag(boolean vipExpFlag) {
    this.vipExpFlag = vipExpFlag;
  }

  public void setVipLvl(int vipLvl) {
    this.vipLvl = vipLvl;
  }
  /**
   * Builds a one-line dump in which string fields are wrapped in single quotes. A null string
   * still gets the quotes, so a missing content prints as content='null'.
   */
  @Override
  public String toString() {
    return "ActivityCommentModel{" + "id=" + id + ", commentId=" + commentId + ", activityId="
        + activityId + ", commentUserCode='" + commentUserCode + '\'' + ", commentUserName='"
        + commentUserName + '\'' + ", commentUserAvatar='" + commentUserAvatar + '\''
        + ", originUserCode='" + originUserCode + '\'' + ", originUserName='" + originUserName
        + '\'' + ", originUserAvatar='" + originUserAvatar + '\'' + ", content='" + content + '\''
        + ", updateTime='" + updateTime + '\'' + ", createTime='" + createTime + '\''
        + ", vipLvl=" + vipLvl + ", vipExpFlag=" + vipExpFlag + ", vipExpDays=" + vipExpDays
        + ", likeCount=" + likeCount + ", isLike=" + isLike + '}';
  }
}
