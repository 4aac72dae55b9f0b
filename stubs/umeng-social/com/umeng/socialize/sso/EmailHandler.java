/* Stand-in for the Umeng social SDK (not served): the e-mail share handler. */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super(SHARE_MEDIA.EMAIL);
	}
}
