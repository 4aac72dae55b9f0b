/*
 * Serializable record of a key, its display value, an address and a count, with getters only.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class FactoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	private String address;
	/**
	 * An int that stays 0 when not set.
	 */
	private int count;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getAddress() {
		return address;
	}

	public int getCount() {
		return count;
	}
}
