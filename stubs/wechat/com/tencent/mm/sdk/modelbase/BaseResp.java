/* Stand-in for the WeChat SDK's BaseResp (not served): the result the stand-in IWXAPI posts on the default EventBus. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/**
	 * These are only three of the real SDK's error codes.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;

	public BaseResp(int errCode, String errStr) {
		this.errCode = errCode;
		this.errStr = errStr;
	}
}
