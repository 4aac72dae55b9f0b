/*
 * Share button on the trend detail screen: it closes the share dialog first, then passes the trend
 * bound at construction to the activity's share with the WEIXIN platform.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TrendsShareWeixinListener implements View.OnClickListener {

	final TrendsDetailActivity activity;
	final Dialog dialog;
	final TrendsModel model;

	TrendsShareWeixinListener(TrendsDetailActivity activity, Dialog dialog, TrendsModel model) {
		this.activity = activity;
        this.dialog = dialog;
        this.model = model;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
        activity.share(SHARE_MEDIA.WEIXIN, model);
	}
}
