/*
 * Receives one user entry from JSON through Gson, with a user code, a name, an avatar and VIP
 * values. Its keys use snake_case (user_code, head_img) and an all-lower-case nikename, unlike the
 * nikeName key of the trend and comment models. A JSON object using nikeName therefore leaves
 * userName null.
 */
package com.calrenia.xiabanyue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendsPraiseModel implements Serializable {
    @SerializedName("user_code")
    private String userCode;
    @SerializedName("nikename")
    private String userName;
    @SerializedName("head_img")
    private String avatar;
    /**
     * The VIP values are stored independently, exactly as received.
     */
    @SerializedName("vipLvl")
    private int vipLvl;
    @SerializedName("vipExpDays")
    private int vipExpDays;
    @SerializedName("vipExpFlag")
    private boolean vipExpFlag;

    public String getAvatar() {
        return this.avatar;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVipExpDays() {
        return this.vipExpDays;
    }

    public int getVipLvl() {
        return this.vipLvl;
    }

    public boolean isVipExpFlag() {
        return this.vipExpFlag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
     * The output starts with TrendsPraiseModel{ followed directly by a comma and covers only
     * userCode, userName and avatar; the VIP fields are omitted.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append("TrendsPraiseModel{").append(", userCode='")
                .append(this.userCode).append('\'').append(", userName='")
                .append(this.userName).append('\'').append(", avatar='");
        return builder.append(this.avatar).append('}').toString();
    }
}
