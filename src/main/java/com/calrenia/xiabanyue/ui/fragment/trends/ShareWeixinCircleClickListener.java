/*
 * Handles a tap on the Weixin circle option of TrendsListFragment2's share dialog. It dismisses
 * the dialog, then calls share with SHARE_MEDIA.WEIXIN_CIRCLE and the moment the dialog was opened
 * for.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinCircleClickListener implements View.OnClickListener {

    final TrendsListFragment2 fragment;
    final Dialog dialog;
    final TrendsModel model;

    ShareWeixinCircleClickListener(TrendsListFragment2 fragment, Dialog dialog, TrendsModel model) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.share(SHARE_MEDIA.WEIXIN_CIRCLE, model);
    }
}
