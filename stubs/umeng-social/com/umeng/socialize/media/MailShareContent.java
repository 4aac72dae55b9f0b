/* Stand-in for the Umeng social SDK (not served): the subject and text of a share by e-mail. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent {

	public MailShareContent() {
		super(SHARE_MEDIA.EMAIL, null);
	}
}
