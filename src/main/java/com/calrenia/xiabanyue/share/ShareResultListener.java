/*
 * Receives share results from ShareHelper and shows a success toast through the owner's activity.
 */
package com.calrenia.xiabanyue.share;

import com.calrenia.xiabanyue.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final ShareHelper owner;

	ShareResultListener(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		// Only status code 200 triggers the toast; every other code, and onStart, does nothing.
		if (stCode == 200) {
			ToastUtils.show(owner.activity, "分享成功.");
		}
	}

}
