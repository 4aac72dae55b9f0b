/* Stand-in for the Umeng social SDK (not served): the SMS share handler. */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super(SHARE_MEDIA.SMS);
	}
}
