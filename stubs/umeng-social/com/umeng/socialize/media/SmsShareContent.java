/* Stand-in for the Umeng social SDK (not served): the text of a share by SMS. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {

	public SmsShareContent() {
		super(SHARE_MEDIA.SMS, null);
	}
}
