/*
 * Holds one enabled flag, set through a setter that returns this.
 */
package com.calrenia.xiabanyue.event;

public class ToggleBuilder {
	private boolean enabled;
	
	public ToggleBuilder setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
}
