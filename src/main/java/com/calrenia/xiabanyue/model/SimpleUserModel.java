/*
 * Holds a short user profile (codes, names, avatar URL, gender, age and VIP values) as plain
 * fields. The getters and setters copy values without checks. The class is Serializable but
 * declares no serialVersionUID, so the runtime derives one from the class shape. Adding, removing
 * or retyping a field changes that id, and earlier serialized copies then fail to read back.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class SimpleUserModel implements Serializable {
    private String constellation;
    private String enterpriseCode;

    /**
     * enterpriseName is declared below its accessors, and age at the very end of the class. Where
     * a field is declared does not change behaviour, so these accessors work like the rest.
     */
    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    private String enterpriseName;
    private int gender;
    private String headUrl;
    private String nickName;
    private String signature;
    private String userCode;
    private int vipExpDays;
    /**
     * The three VIP values are stored independently: vipExpFlag is not derived from vipExpDays, so
     * setting one leaves the other as it was.
     */
    private boolean vipExpFlag;
    private int vipLvl;

    public int getAge() {
        return this.age;
    }

    public String getConstellation() {
        return this.constellation;
    }

    public String getEnterpriseCode() {
        return this.enterpriseCode;
    }

    public int getGender() {
        return this.gender;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUserCode() {
        return this.userCode;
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

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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

    private int age;
}
