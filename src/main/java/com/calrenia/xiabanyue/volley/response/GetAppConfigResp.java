/*
 * Wraps one public String, force_update, kept as text rather than a boolean, so callers compare it
 * as a string.
 */
package com.calrenia.xiabanyue.volley.response;

public class GetAppConfigResp {
public String force_update;

public String getForce_update() {
	return force_update;
}

public void setForce_update(String force_update) {
	this.force_update = force_update;
}
}
