/* Stand-in for the WeChat SDK's BaseReq (not served): the common type of requests handed to IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
