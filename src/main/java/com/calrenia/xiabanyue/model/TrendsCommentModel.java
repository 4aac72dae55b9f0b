/*
 * Receives one comment from JSON through Gson and holds two users: the commenting user (code, name
 * and avatar) and the user being replied to, stored in the origin fields from the reply keys. Each
 * field is read from the key named in its @SerializedName, and keys absent from the JSON leave
 * null, 0 or false. TrendsModel holds an array of these, and its toString prints each one through
 * this class's toString. Because this class is Serializable, it can be serialized inside a
 * TrendsModel.
 */
package com.calrenia.xiabanyue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendsCommentModel implements Serializable {
    /**
     * momentId fills trendId, while the separate id key fills id below: {"momentId":7,"id":12}
     * gives trendId 7 and id 12.
     */
    @SerializedName("momentId")
    private int trendId;
    /**
     * commentId is a String while id is an int, so the two keys carry different kinds of value and
     * are not interchangeable.
     */
    @SerializedName("commentId")
    private String commentId;
    @SerializedName("userCode")
    private String commentUserCode;
    /**
     * The key is spelled nikeName, the same as in TrendsModel; a JSON object using any other
     * spelling leaves commentUserName null.
     */
    @SerializedName("nikeName")
    private String commentUserName;
    @SerializedName("headImg")
    private String commentUserAvatar;
    /**
     * replyUserCode, replyUserName and replyUserImg fill originUserCode, originUserName and
     * originUserAvatar, and all three stay null when those keys are absent.
     */
    @SerializedName("replyUserCode")
    private String originUserCode;
    @SerializedName("replyUserName")
    private String originUserName;
    @SerializedName("replyUserImg")
    private String originUserAvatar;
    @SerializedName("content")
    private String content;
    /**
     * createTime is kept as the raw String from the JSON and is not parsed into a date.
     */
    @SerializedName("createTime")
    private String publishTime;
    @SerializedName("id")
    private int id;
    @SerializedName("vipLvl")
    private int vipLvl;
    @SerializedName("vipExpDays")
    private int vipExpDays;
    /**
     * The three VIP values are stored as received and are independent of one another.
     */
    @SerializedName("vipExpFlag")
    private boolean vipExpFlag;

    public int getTrendId() {
        return trendId;
    }

    public void setTrendId(int trendId) {
        this.trendId = trendId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentUserAvatar() {
        return this.commentUserAvatar;
    }

    public String getCommentUserCode() {
        return this.commentUserCode;
    }

    public String getCommentUserName() {
        return this.commentUserName;
    }

    public String getContent() {
        return this.content;
    }

    public int getId() {
        return this.id;
    }

    public String getOriginUserAvatar() {
        return this.originUserAvatar;
    }

    public String getOriginUserCode() {
        return this.originUserCode;
    }

    public String getOriginUserName() {
        return this.originUserName;
    }

    public String getPublishTime() {
        return this.publishTime;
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

    public void setCommentId(String commentId) {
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

    public void setId(int id) {
        this.id = id;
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

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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
     * Covers the ids, both users and the content but leaves out the three VIP fields; null strings
     * print as null inside the quotes.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("TrendsCommentModel{id=").append(this.id).append(", trendId=").append(this.trendId).append(", commentId='").append(this.commentId).append('\'').append(", commentUserCode='").append(this.commentUserCode).append('\'').append(", commentUserName='").append(this.commentUserName).append('\'');
        return builder
                .append(", commentUserAvatar='")
                .append(this.commentUserAvatar)
                .append('\'')
                .append(", originUserCode='")
                .append(this.originUserCode)
                .append('\'')
                .append(", originUserName='")
                .append(this.originUserName)
                .append('\'')
                .append(", originUserAvatar='")
                .append(this.originUserAvatar)
                .append('\'')
                .append(", content='")
                .append(this.content)
                .append('\'')
                .append(", publishTime='")
                .append(this.publishTime)
                .append('\'')
                .append('}')
                .toString();
    }
}
