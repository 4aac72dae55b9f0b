/*
 * Serializable record of an appointment post and its author, with getters only, so its fields are
 * set only by reflective means such as a JSON parser or Java deserialization.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class AppointmentObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userCode;
	private String userName;
	private String headUrl;
	private String address;
	private String place;
	private String appointmentDes;
	private int appointmentType;
	/**
	 * Held as a String rather than a number, so no arithmetic or formatting is done here.
	 */
	private String distince;
	private String enterpriseName;
	/**
	 * Only the count is kept; the pictures themselves are not part of this record.
	 */
	private int picCount;

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getAddress() {
		return address;
	}

	public String getPlace() {
		return place;
	}

	public String getAppointmentDes() {
		return appointmentDes;
	}

	public int getAppointmentType() {
		return appointmentType;
	}

	public String getDistince() {
		return distince;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public int getPicCount() {
		return picCount;
	}
}
