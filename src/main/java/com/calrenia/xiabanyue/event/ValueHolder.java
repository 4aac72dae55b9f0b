/*
 * Wraps a single string set by the constructor, with no setter.
 */
package com.calrenia.xiabanyue.event;

public class ValueHolder{

	private String value;

	public ValueHolder(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
