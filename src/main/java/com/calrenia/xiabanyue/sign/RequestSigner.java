/*
 * Builds request signatures by joining parameters as name=value& pairs in list order, appending
 * key= and the app key, hashing the text with Hasher and uppercasing the result. It also supplies
 * a timestamp in whole seconds and a random nonce hashed from 16 SecureRandom bytes.
 */
package com.calrenia.xiabanyue.sign;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestSigner {

	private static final String APP_KEY = "YOUR_SIGN_KEY";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static long currentTimeSeconds() {
		// Integer division drops the milliseconds, so 5999 ms becomes 5.
		return System.currentTimeMillis() / 1000;
	}

	// 生成随机字符串
	public static String randomNonce() {
		byte[] seed = new byte[16];
		RANDOM.nextBytes(seed);
		return Hasher.hash(seed);
	}

	public static String sign(List<NameValuePair> params) {
		StringBuilder textToSign = new StringBuilder();
		StringBuilder originalText = new StringBuilder();
		// Pairs keep the list's order, so the same parameters in a different order give a
		// different signature. For example, a=1 then b=2 yields a=1&b=2&key=…
		for (int i = 0; i < params.size(); i++) {
			textToSign.append(params.get(i).getName()).append('=').append(params.get(i).getValue()).append('&');
		}
		textToSign.append("key=").append((APP_KEY));
		originalText.append("sign str" + "\n" + textToSign.toString() + "\n\n");
		String bytes = Hasher.hash(textToSign.toString().getBytes()).toUpperCase();
		Log.e("orion", bytes);
		return bytes;
	}
}
