/*
 * Serializable industry tree node whose public childList nests sub-industries of the same type;
 * childList is null until set.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;
import java.util.List;

public class IndustryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public List<IndustryModel> childList;

	public String getValue() {
		return value;
	}
}
