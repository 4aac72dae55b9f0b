/*
 * Package-private MD5 helper returning the digest in hex; a missing MD5 provider becomes an
 * unchecked IllegalStateException.
 */
package com.calrenia.xiabanyue.sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the bytes as 32 lowercase hex digits.
 */
class Hasher {

	static String hash(byte[] input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xf gives each half-byte 0 to 15 even for negative bytes, so byte
				// -1 becomes ff and 10 becomes 0a.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
