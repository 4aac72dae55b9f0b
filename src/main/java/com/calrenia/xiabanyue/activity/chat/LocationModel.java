/*
 * Serializable holder of a chosen location, filled through its setters and read back through its
 * getters, so a whole instance can be written out and restored as one object.
 */
package com.calrenia.xiabanyue.activity.chat;

import java.io.Serializable;

/**
 * A picked place: coordinates, the place name and its street address.
 */
public class LocationModel implements Serializable {
	/**
	 * Fixed, so a serialized instance is not rejected just because the class was recompiled.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both coordinates default to 0.0 until set, so an unset location cannot be told apart from
	 * the point at 0,0.
	 */
	private double latitude;
	private double longitude;
	private String address;
	private String place;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}
