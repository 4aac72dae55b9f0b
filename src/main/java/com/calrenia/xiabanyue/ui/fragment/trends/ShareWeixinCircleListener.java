/*
 * Weixin circle button for a share dialog in TrendsFragment. A click dismisses the dialog first,
 * then passes the stored TrendsModel to the fragment's shareTrends with SHARE_MEDIA.WEIXIN_CIRCLE
 * as the target.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinCircleListener implements View.OnClickListener {
    final TrendsFragment owner;
    final Dialog dialog;
    final TrendsModel model;
    ShareWeixinCircleListener(TrendsFragment owner, Dialog dialog, TrendsModel model) {
        this.owner = owner;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.shareTrends(SHARE_MEDIA.WEIXIN_CIRCLE, model);
    }
}
