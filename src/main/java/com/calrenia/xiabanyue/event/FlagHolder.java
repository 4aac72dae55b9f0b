/*
 * Mutable boolean holder whose setter returns this for chaining.
 */
package com.calrenia.xiabanyue.event;

public class FlagHolder {
	private boolean enabled;
	
	public FlagHolder setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	
	
}
