/*
 * Receives one trend post from JSON through Gson. It holds the author's details, the text, counts,
 * photo paths, an optional video file and thumbnail, VIP values, and an array of
 * TrendsCommentModel comments that Gson fills element by element. Field names differ from the JSON
 * keys, and the @SerializedName strings decide which key fills which field; keys missing from the
 * JSON leave null, 0 or false. The class is Serializable without a declared serialVersionUID, and
 * serializing it also serializes the nested comments, which are Serializable too.
 */
package com.calrenia.xiabanyue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class TrendsModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("userCode")
    private String userCode;
    /**
     * nikeName and headImg are the same keys that TrendsCommentModel uses for its commenting user.
     */
    @SerializedName("nikeName")
    private String userName;
    @SerializedName("headImg")
    private String avatar;
    @SerializedName("distance")
    private String distance;
    @SerializedName("createTime")
    private String publishTime;
    /**
     * momentType is kept as a plain int; nothing in this class ties it to whether photos or
     * videoFile is set.
     */
    @SerializedName("momentType")
    private int type;

    @SerializedName("content")
    private String content;
    /**
     * praiseNum and commentNum come from likeCount and commentCount and are stored separately from
     * the comments array, so commentNum need not equal comments.length.
     */
    @SerializedName("likeCount")
    private int praiseNum;
    @SerializedName("commentCount")
    private int commentNum;
    /**
     * isLike arrives as an int, not a boolean, so any check on it compares numbers.
     */
    @SerializedName("isLike")
    private int isPraised;
    /**
     * pictureList maps to a String array. A JSON array such as ["a.jpg","b.jpg"] gives length 2,
     * while a missing key leaves null rather than an empty array.
     */
    @SerializedName("pictureList")
    private String[] photos;
    @SerializedName("commentList")
    private TrendsCommentModel[] comments;
    @SerializedName("videoPath")
    private String videoFile;
    @SerializedName("thumbnail")
    private String videoThumbnail;
    @SerializedName("vipLvl")
    private int vipLvl;
    @SerializedName("vipExpDays")
    private int vipExpDays;
    @SerializedName("vipExpFlag")
    private boolean vipExpFlag;

    public String getAvatar() {
        return this.avatar;
    }

    public int getCommentNum() {
        return this.commentNum;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
     * up in this object; getPhotos behaves the same way.
     */
    public TrendsCommentModel[] getComments() {
        return this.comments;
    }

    public String getContent() {
        return this.content;
    }

    public String getDistance() {
        return this.distance;
    }

    public int getId() {
        return this.id;
    }

    public int getIsPraised() {
        return this.isPraised;
    }

    public String[] getPhotos() {
        return this.photos;
    }

    public int getPraiseNum() {
        return this.praiseNum;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public int getType() {
        return this.type;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getVideoFile() {
        return this.videoFile;
    }

    public String getVideoThumbnail() {
        return this.videoThumbnail;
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

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setComments(TrendsCommentModel[] comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    /**
     * Stores the given array reference as is, so a later change to the caller's array also changes
     * what getPhotos returns.
     */
    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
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
     * Arrays.toString prints a null array as null and each comment through
     * TrendsCommentModel.toString; the VIP fields are left out of the output.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("TrendsModel{id=")
                .append(this.id).append(", userCode='")
                .append(this.userCode).append('\'').append(", userName='")
                .append(this.userName).append('\'').append(", avatar='")
                .append(this.avatar).append('\'').append(", distance='")
                .append(this.distance).append('\'').append(", publishTime='")
                .append(this.publishTime).append('\'').append(", content='")
                .append(this.content).append('\'')
                .append(", praiseNum=").append(this.praiseNum)
                .append(", commentNum=").append(this.commentNum)
                .append(", type=").append(this.type).append(", isPraised=")
                .append(this.isPraised);
        return builder.append(", photos=")
                .append(Arrays.toString(this.photos)).append(", videoFile='")
                .append(this.videoFile).append('\'').append(", videoThumbnail='")
                .append(this.videoThumbnail).append('\'')
                .append(", comments=").append(Arrays.toString(this.comments))
                .append('}').toString();
    }
}
