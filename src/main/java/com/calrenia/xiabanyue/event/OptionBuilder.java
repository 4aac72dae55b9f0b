/*
 * Stores one selected flag through a chainable setter returning this.
 */
package com.calrenia.xiabanyue.event;

public class OptionBuilder {
	private boolean selected;
	
	public OptionBuilder setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}
	
}
