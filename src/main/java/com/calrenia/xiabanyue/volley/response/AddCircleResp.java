/*
 * Result of adding a circle: three public fields that are also wrapped by getters and setters, so
 * writing a field directly has the same effect as calling its setter.
 */
package com.calrenia.xiabanyue.volley.response;

public class AddCircleResp {
public boolean creatFlag;

public String circleCode;

public String picPath;


public String getCircleCode() {
	return circleCode;
}

public String getPicPath() {
	return picPath;
}

public boolean isCreatFlag() {
	return creatFlag;
}

public void setCircleCode(String circleCode) {
	this.circleCode = circleCode;
}

public void setCreatFlag(boolean creatFlag) {
	this.creatFlag = creatFlag;
}

public void setPicPath(String picPath) {
	this.picPath = picPath;
}


}
