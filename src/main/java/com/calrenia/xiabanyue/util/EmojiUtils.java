/*
 * Checks typed strings. containsEmoji walks code points against fixed Unicode ranges, and the
 * other checks match the whole string against a regular expression, with null counted as invalid.
 */
package com.calrenia.xiabanyue.util;

import android.text.TextUtils;

/**
 * Checks of text typed by the user: emoji, nickname characters, password and phone number.
 */
public class EmojiUtils {

	private static boolean isEmoji(int codePoint) {
		// Every code point from U+1F000 upward counts, together with four symbol ranges below it
		// and five single code points.
		return codePoint >= 0x1F000
				|| (codePoint >= 0x2190 && codePoint <= 0x21FF)
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F
				|| codePoint == 0x3030 || codePoint == 0x303D;
	}

	public static boolean containsEmoji(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); ) {
			// Reads by code point, so a surrogate pair is one value; reading single chars would
			// never see values above U+FFFF.
			int codePoint = text.codePointAt(i);
			if (isEmoji(codePoint)) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	public static boolean isValidText(String text) {
		return !containsEmoji(text);
	}

	/**
	 * A nickname of Chinese characters, letters, digits and underscores only.
	 */
	public static boolean isLegal(String text) {
		// U+4E00 to U+9FA5 covers the common CJK ideographs, and null or empty text fails.
		return !TextUtils.isEmpty(text) && text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
	}

	/**
	 * 6 to 20 letters or digits.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isValidPhone(String phone) {
		// matches needs the whole string, so spaces or a country prefix fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * An 18-character identity card number: 17 digits and a digit or X.
	 */
	public static boolean isIdCard(String idCard) {
		// Checks the shape only; no check digit or date is tested.
		return idCard != null && idCard.matches("\\d{17}[0-9Xx]");
	}
}
