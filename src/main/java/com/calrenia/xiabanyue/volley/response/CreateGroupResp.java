/*
 * Holds a creation flag and a community id, which start as false and null; the id is a String, so
 * compare it with equals.
 */
package com.calrenia.xiabanyue.volley.response;

public class CreateGroupResp {
private String communityId;

private boolean creatFlag;

public String getCommunityId() {
	return communityId;
}

public boolean isCreatFlag() {
	return creatFlag;
}

public void setCommunityId(String communityId) {
	this.communityId = communityId;
}

public void setCreatFlag(boolean creatFlag) {
	this.creatFlag = creatFlag;
}

}
