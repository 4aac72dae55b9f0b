/* Stand-in for the WeChat SDK's IWXAPI (not served): registering the app id and sending a request. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The real IWXAPI has many more methods.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
