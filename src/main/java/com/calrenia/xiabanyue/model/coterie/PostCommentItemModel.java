/*
 * Holds one comment under a post, with author, reply-target, vip and bookkeeping fields, behind
 * plain accessors with no logic. Several accessor names do not match their fields. postId is read
 * and written through getPost_id and setPost_id. replyUserCode and replyUserName go through
 * getReply_user_code/setReply_user_code and getReply_user_name/setReply_user_name. replyType is
 * written by setReply_type but read by getReplyType, and userName is set through setUser_name.
 * Anything binding by bean property name sees those spellings, not the field names.
 */
package com.calrenia.xiabanyue.model.coterie;

public class PostCommentItemModel {

  private int id;
  private int postId;
  /**
   * floor is an int copied as given; nothing here assigns it or checks its order among comments.
   */
  private int floor;
  private String userCode;
  private String userName;
  private String headImg;
  private String content;
  /**
   * replyType is an int whose values this class does not restrict. The reply user code and name
   * are stored independently of it.
   */
  private int replyType;
  private String replyUserCode;
  private String replyUserName;
  /**
   * commentId is a String, unlike the int id and postId, so it is compared as text rather than as
   * a number.
   */
  private String commentId;
  private int vipLvl;
  private boolean vipExpFlag;
  private int vipExpDays;
  private int is_deleted;
  private String oper_id;
  private String oper_time;
  private String createTime;
  private String updateTime;


  public String getCommentId() {
    return commentId;
  }

  public String getContent() {
    return content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getFloor() {
    return floor;
  }

  public String getHeadImg() {
    return headImg;
  }


  public int getId() {
    return id;
  }

  public int getIs_deleted() {
    return is_deleted;
  }

  public String getOper_id() {
    return oper_id;
  }

  public String getOper_time() {
    return oper_time;
  }

  public int getPost_id() {
    return postId;
  }

  public int getReplyType() {
    return replyType;
  }

  public String getReply_user_code() {
    return replyUserCode;
  }

  public String getReply_user_name() {
    return replyUserName;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public String getUserCode() {
    return userCode;
  }

  public String getUserName() {
    return userName;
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

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setFloor(int floor) {
    this.floor = floor;
  }

  public void setHeadImg(String headImg) {
    this.headImg = headImg;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIs_deleted(int is_deleted) {
    this.is_deleted = is_deleted;
  }

  public void setOper_id(String oper_id) {
    this.oper_id = oper_id;
  }

  public void setOper_time(String oper_time) {
    this.oper_time = oper_time;
  }

  public void setPost_id(int postId) {
    this.postId = postId;
  }

  public void setReply_type(int replyType) {
    this.replyType = replyType;
  }

  public void setReply_user_code(String replyUserCode) {
    this.replyUserCode = replyUserCode;
  }

  public void setReply_user_name(String replyUserName) {
    this.replyUserName = replyUserName;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setUserCode(String userCode) {
    this.userCode = userCode;
  }

  public void setUser_name(String user_name) {
    this.userName = user_name;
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
}
