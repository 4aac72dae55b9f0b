/* Stand-in for the Rong IM SDK (not served): Emoji, one emoji by its Unicode code point. */
package io.rong.imkit.model;

public class Emoji {
	private final int code;

	public Emoji(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
