/* Stand-in for com.rt.BASE64Encoder (not served): standard Base64 with '=' padding, broken into lines of 76 characters. */
package com.rt;

import java.util.Base64;

public class BASE64Encoder {

	private static final Base64.Encoder LINES = Base64.getMimeEncoder(76, new byte[] { '\n' });

	public String encode(byte[] data) {
		return LINES.encodeToString(data);
	}
}
