/* Stand-in for the AMap location SDK (not served with these members): the outcome of a fix, error code 0 meaning success. */
package com.amap.api.location.core;

public class AMapLocException {

	private final int errorCode;
	private final String errorMessage;

	public AMapLocException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
