/*
 * Serializable paging holder whose single public total field can be read directly or through
 * getTotal.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * Paging block of a list reply; total counts the matching rows over all pages.
 */
public class PageModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int total;

	public int getTotal() {
		return total;
	}
}
