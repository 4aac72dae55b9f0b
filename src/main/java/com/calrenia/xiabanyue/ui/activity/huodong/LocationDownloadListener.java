/*
 * Passes a download started in HuoDongLocationActivity's web view to the system as an ACTION_VIEW
 * intent on its URL. Every other argument, such as the MIME type and length, is ignored.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class LocationDownloadListener implements DownloadListener {
	final HuoDongLocationActivity activity;

	LocationDownloadListener(HuoDongLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Downloads are handed to the system, which opens the link in a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
