/*
 * Reads only the resultStatus field from the raw pay result, by finding key={ and taking the text
 * up to the next closing brace.
 */
package com.calrenia.xiabanyue.util.alipay;

/**
 * The answer of PayTask.pay: resultStatus={..};memo={..};result={..}.
 */
public class AlipayResult {

	private String resultStatus;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
	}

	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = raw.indexOf('}', start);
		// A missing closing brace gives end -1 and so null; resultStatus={abc};memo={} yields abc.
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
