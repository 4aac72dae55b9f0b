/*
 * Serializable data holder for a circle. Every field is public and is also reachable through a
 * plain getter and setter, so both routes read and write the same value. The nested Verify
 * constants and IS_ADD name values for the verify and isAdd fields. distince is read together with
 * distinceFlag, whose comment lists the units. No method checks or converts what it stores.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class CircleObject implements Serializable {

    /**
     * A fixed id keeps previously serialized objects readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2874508569253797050L;

    // 圈子验证类型
    public static final class Verify {

        // 需要验证
        public static final int YES = 1;
        // 不需要验证
        public static final int NOT = 2;
    }

    // 是否可加入
    public static final int IS_ADD = 1;

    // 验证
    public int verify;
    // 创建人
    public String creater;
    // 标识:2:加入,-1:被移除
    public int flag;
    // 添加圈子:是否可选
    public int isAdd;
    // 创建人圈主code
    public String creatorCode;
    // 圈主详情code
    public String communityCode;
    // 圈子类型
    public int communityType;
    // 圈子名称
    public String name;
    // 圈子人气值
    public int popularity;
    // 圈子人数
    public int userCount;
    // 与当前用户的距离
    public double distince;
    // 距离等指标标识(0无值,1-米,2-Km,3-Km)
    public int distinceFlag;
    // 圈子头像url
    public String picUrl;
    // 圈子详情
    public String communityDesc;
    // 报名人数
    public int enrollCount;
    // 关注人数
    public int attentionCount;

    /**
     * Returns whatever was stored; Verify defines 1 and 2, but nothing here restricts the value.
     */
    public int getVerify() {

        return verify;
    }

    public void setVerify(int verify) {

        this.verify = verify;
    }

    public String getCreater() {

        return creater;
    }

    public void setCreater(String creater) {

        this.creater = creater;
    }

    /**
     * The field comment gives 2 for joined and -1 for removed; the setter accepts any int.
     */
    public int getFlag() {

        return flag;
    }

    public void setFlag(int flag) {

        this.flag = flag;
    }

    public String getCreatorCode() {

        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {

        this.creatorCode = creatorCode;
    }

    public String getCommunityCode() {

        return communityCode;
    }

    public void setCommunityCode(String communityCode) {

        this.communityCode = communityCode;
    }

    public int getCommunityType() {

        return communityType;
    }

    public void setCommunityType(int communityType) {

        this.communityType = communityType;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public int getPopularity() {

        return popularity;
    }

    public void setPopularity(int popularity) {

        this.popularity = popularity;
    }

    public int getUserCount() {

        return userCount;
    }

    public void setUserCount(int userCount) {

        this.userCount = userCount;
    }

    /**
     * Returned as stored; its unit depends on distinceFlag (1 metres, 2 or 3 km, 0 no value), so
     * read both together.
     */
    public double getDistince() {

        return distince;
    }

    public void setDistince(double distince) {

        this.distince = distince;
    }

    public int getDistinceFlag() {

        return distinceFlag;
    }

    public void setDistinceFlag(int distinceFlag) {

        this.distinceFlag = distinceFlag;
    }

    public String getPicUrl() {

        return picUrl;
    }

    public void setPicUrl(String picUrl) {

        this.picUrl = picUrl;
    }

    public String getCommunityDesc() {

        return communityDesc;
    }

    public void setCommunityDesc(String communityDesc) {

        this.communityDesc = communityDesc;
    }

    /**
     * Comparing the result with IS_ADD (1) tells whether the circle is selectable when adding.
     */
    public int getIsAdd() {

        return isAdd;
    }

    public void setIsAdd(int isAdd) {

        this.isAdd = isAdd;
    }

    public int getEnrollCount() {

        return enrollCount;
    }

    public void setEnrollCount(int enrollCount) {

        this.enrollCount = enrollCount;
    }

    public int getAttentionCount() {

        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {

        this.attentionCount = attentionCount;
    }
}
