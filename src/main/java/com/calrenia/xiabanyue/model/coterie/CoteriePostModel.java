/*
 * Carries one coterie post with its author, media, counters and bookkeeping fields, through a
 * plain getter and setter per field and no other behaviour. Nothing is checked or derived: counts,
 * flags and times are whatever the caller or mapper stored. An unset field stays at Java's default
 * of 0, false or null. The class is Serializable, so all of its fields travel together when an
 * instance is serialized.
 */
package com.calrenia.xiabanyue.model.coterie;

import java.io.Serializable;

public class CoteriePostModel implements Serializable {
  private int id;
  private int coterie_id;
  private String coterie_name;
  private String title;
  private String content;
  private String user_code;
  private String user_name;
  private String head_img;
  /**
   * Images sit in nine separate fields rather than a list. Code that walks a post's images must
   * visit img_path1 to img_path9 by name and decide for itself how to treat null or empty slots. A
   * tenth slot would need a new field and its own accessor pair.
   */
  private String img_path1;
  private String img_path2;
  private String img_path3;
  private String img_path4;
  private String img_path5;
  private String img_path6;
  private String img_path7;
  private String img_path8;
  private String img_path9;
  private String video_path;
  /**
   * like_num and comment_num are plain ints set from outside. Nothing here raises or lowers them
   * when has_like changes, so a caller that toggles a like must update both values itself.
   */
  private int like_num;
  private int comment_num;
  /**
   * has_like is stored as an int, not a boolean, so callers compare it to a number; it stays 0
   * until set.
   */
  private int has_like;
  /**
   * The three vip fields are copied as given, and this class does not keep vipExpFlag and
   * vipExpDays consistent with each other.
   */
  private int vipLvl;
  private boolean vipExpFlag;
  private int vipExpDays;
  /**
   * is_deleted is an int marker that has no effect here. A post with any value still exposes every
   * getter, so filtering must happen wherever the model is read.
   */
  private int is_deleted;
  /**
   * oper_id, oper_time and update_user_name are held as strings and are never filled in by this
   * class itself.
   */
  private String oper_id;
  private String oper_time;
  private String update_user_name;
  /**
   * Both times are unparsed strings, so ordering or comparing them depends on the format supplied.
   */
  private String create_time;
  private String update_time;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getCoterie_id() {
    return coterie_id;
  }

  public void setCoterie_id(int coterie_id) {
    this.coterie_id = coterie_id;
  }

  public String getCoterie_name() {
    return coterie_name;
  }

  public void setCoterie_name(String coterie_name) {
    this.coterie_name = coterie_name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getUser_code() {
    return user_code;
  }

  public void setUser_code(String user_code) {
    this.user_code = user_code;
  }

  public String getUser_name() {
    return user_name;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public String getHead_img() {
    return head_img;
  }

  public void setHead_img(String head_img) {
    this.head_img = head_img;
  }

  public String getImg_path1() {
    return img_path1;
  }

  public void setImg_path1(String img_path1) {
    this.img_path1 = img_path1;
  }

  public String getImg_path2() {
    return img_path2;
  }

  public void setImg_path2(String img_path2) {
    this.img_path2 = img_path2;
  }

  public String getImg_path3() {
    return img_path3;
  }

  public void setImg_path3(String img_path3) {
    this.img_path3 = img_path3;
  }

  public String getImg_path4() {
    return img_path4;
  }

  public void setImg_path4(String img_path4) {
    this.img_path4 = img_path4;
  }

  public String getImg_path5() {
    return img_path5;
  }

  public void setImg_path5(String img_path5) {
    this.img_path5 = img_path5;
  }

  public String getImg_path6() {
    return img_path6;
  }

  public void setImg_path6(String img_path6) {
    this.img_path6 = img_path6;
  }

  public String getImg_path7() {
    return img_path7;
  }

  public void setImg_path7(String img_path7) {
    this.img_path7 = img_path7;
  }

  public String getImg_path8() {
    return img_path8;
  }

  public void setImg_path8(String img_path8) {
    this.img_path8 = img_path8;
  }

  public String getImg_path9() {
    return img_path9;
  }

  public void setImg_path9(String img_path9) {
    this.img_path9 = img_path9;
  }

  public String getVideo_path() {
    return video_path;
  }

  public void setVideo_path(String video_path) {
    this.video_path = video_path;
  }

  public int getLike_num() {
    return like_num;
  }

  public void setLike_num(int like_num) {
    this.like_num = like_num;
  }

  public int getComment_num() {
    return comment_num;
  }

  public void setComment_num(int comment_num) {
    this.comment_num = comment_num;
  }

  public int getHas_like() {
    return has_like;
  }

  public void setHas_like(int has_like) {
    this.has_like = has_like;
  }

  public int getVipLvl() {
    return vipLvl;
  }

  public void setVipLvl(int vipLvl) {
    this.vipLvl = vipLvl;
  }

  public boolean isVipExpFlag() {
    return vipExpFlag;
  }

  public void setVipExpFlag(boolean vipExpFlag) {
    this.vipExpFlag = vipExpFlag;
  }

  public int getVipExpDays() {
    return vipExpDays;
  }

  public void setVipExpDays(int vipExpDays) {
    this.vipExpDays = vipExpDays;
  }

  public int getIs_deleted() {
    return is_deleted;
  }

  public void setIs_deleted(int is_deleted) {
    this.is_deleted = is_deleted;
  }

  public String getOper_id() {
    return oper_id;
  }

  public void setOper_id(String oper_id) {
    this.oper_id = oper_id;
  }

  public String getOper_time() {
    return oper_time;
  }

  public void setOper_time(String oper_time) {
    this.oper_time = oper_time;
  }

  public String getUpdate_user_name() {
    return update_user_name;
  }

  public void setUpdate_user_name(String update_user_name) {
    this.update_user_name = update_user_name;
  }

  public String getCreate_time() {
    return create_time;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }
}
