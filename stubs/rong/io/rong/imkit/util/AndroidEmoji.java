/* Stand-in for the Rong IM SDK (not served): AndroidEmoji; emoji stay Unicode characters, drawn by the platform font. */
package io.rong.imkit.util;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {

	/** The text as a Spannable ready for display; null gives "". */
	public static CharSequence ensure(String input) {
		return new SpannableStringBuilder(input != null ? input : "");
	}
}
