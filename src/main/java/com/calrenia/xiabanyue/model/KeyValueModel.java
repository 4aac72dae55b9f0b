/*
 * Serializable pair of an int key and a display value, with a checked flag for selection lists.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class KeyValueModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int key;
	public String value;
	/**
	 * Defaults to false and is independent of key and value.
	 */
	private boolean checked;

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
