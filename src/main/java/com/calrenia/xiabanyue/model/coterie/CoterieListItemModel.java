/*
 * Holds one row of a coterie listing as plain fields, each with one getter and one setter and no
 * other logic. Every accessor reads or writes its field directly, with no checks, copying or
 * defaults beyond Java's own: 0 for the ints and null for the strings. The class implements
 * Serializable, so an instance can be passed whole where Java serialization is used.
 */
package com.calrenia.xiabanyue.model.coterie;

import java.io.Serializable;

public class CoterieListItemModel implements Serializable {
  /**
   * Field names keep their underscore spelling, and each accessor pair repeats it (getCoterie_id,
   * setUser_num). Anything that binds by field or bean name depends on these exact spellings.
   */
  private int coterie_id;
  private String name;
  private String user_code;
  private String introduction;
  private String pic_path;
  private int user_num;
  private int post_num;
  private String create_time;
  private String update_time;

  public int getCoterie_id() {
    return coterie_id;
  }

  public String getCreate_time() {
    return create_time;
  }

  public String getIntroduction() {
    return introduction;
  }

  public String getName() {
    return name;
  }

  public String getPic_path() {
    return pic_path;
  }

  public int getPost_num() {
    return post_num;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public String getUser_code() {
    return user_code;
  }

  public int getUser_num() {
    return user_num;
  }

  public void setCoterie_id(int coterie_id) {
    this.coterie_id = coterie_id;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPic_path(String pic_path) {
    this.pic_path = pic_path;
  }

  public void setPost_num(int post_num) {
    this.post_num = post_num;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setUser_code(String user_code) {
    this.user_code = user_code;
  }

  public void setUser_num(int user_num) {
    this.user_num = user_num;
  }
}
