/*
 * Receives one topic from JSON through Gson, filling each field from the key named in its
 * @SerializedName rather than from the field name. It exposes the values through getters, setters
 * and a readable toString. Keys missing from the JSON leave fields at their defaults: null for
 * strings and 0 for ints. The class is Serializable without a declared serialVersionUID, so
 * changing the fields changes the derived id.
 */
package com.calrenia.xiabanyue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicModel implements Serializable {
    /**
     * JSON keys and field names differ here: for example, {"content":"x","momentTopicId":3} yields
     * name "x" and id 3. Renaming a field is harmless, but changing an annotation string stops
     * that key from being read.
     */
    @SerializedName("contentColour")
    private String color;
    @SerializedName("instruction")
    private String desc;
    @SerializedName("momentTopicId")
    private int id;
    @SerializedName("partakeCount")
    private int joinNum;
    @SerializedName("content")
    private String name;
    @SerializedName("picPath")
    private String picPath;
    @SerializedName("momentCount")
    private int trendsNum;
    @SerializedName("visitCount")
    private int visitNum;

    public String getColor() {
        return this.color;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getId() {
        return this.id;
    }

    public int getJoinNum() {
        return this.joinNum;
    }

    public String getName() {
        return this.name;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public int getTrendsNum() {
        return this.trendsNum;
    }

    public int getVisitNum() {
        return this.visitNum;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setTrendsNum(int trendsNum) {
        this.trendsNum = trendsNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    /**
     * Builds the text in two stages on one StringBuilder. Null strings print as null inside the
     * quotes, and color comes last, just before the closing brace.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("TopicModel{id=").append(this.id).append(", name='").append(this.name).append('\'').append(", desc='").append(this.desc).append('\'').append(", joinNum=").append(this.joinNum).append(", visitNum=").append(this.visitNum).append(", trendsNum=").append(this.trendsNum);
        return builder
                .append(", picPath='")
                .append(this.picPath)
                .append('\'')
                .append(", color='")
                .append(this.color)
                .append('\'')
                .append('}')
                .toString();
    }
}
