/*
 * A serializable key and value node whose childList nests further CityModel entries, forming a
 * tree.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
	private static final long serialVersionUID = 6009575505831113019L;
	public String key;
	public String value;

	public List<CityModel> childList;
}
