/*
 * Builds the quoted key=value order string for Alipay's mobile.securitypay.pay service, signs it
 * with the merchant RSA key, and supplies the sign_type pair. A caller builds the string with
 * getOrderInfo, passes that exact string to sign, and appends the signature and getSignType; the
 * signature covers only the bytes passed to sign.
 */
package com.calrenia.xiabanyue.util.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order string handed to the Alipay PayTask.
 */
public class AlipayUtils {

	// 商户PID, 商户收款账号, 商户私钥(pkcs8格式)
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	/**
	 * The trade number joins the user code, the product code and the time, so the notify address
	 * can tell who bought what.
	 */
	public static String getOrderInfo(String subject, String body, String price, String userCode,
			String productCode, String notifyUrl) {
		// Example: user U1 buying product P2 gives U1_P2_ followed by the current epoch
		// milliseconds, so two orders by the same user for the same product differ only by the
		// clock.
		String tradeNo = userCode + "_" + productCode + "_" + System.currentTimeMillis();
		// Every value is placed as it is between double quotes, and the pairs are joined with & in
		// this fixed order; this whole string is what sign receives.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + tradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * RSA (SHA1) signature of the order in Base64. Without a usable merchant key the order goes
	 * out unsigned (empty signature).
	 */
	public static String sign(String content) {
		try {
			// The key text is Base64-decoded into PKCS8 bytes; a decode or key-parse failure lands
			// in the catch below.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The content is signed as UTF-8 bytes, the same charset the order declares in
			// _input_charset.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
