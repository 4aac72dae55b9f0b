/*
 * Wraps one string fixed at construction and exposed read-only.
 */
package com.calrenia.xiabanyue.event;

public class TextHolder {
	private String text;

	public TextHolder(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
}
