/*
 * Click listener that closes its dialog and then has the activity share the stored post model to
 * the Umeng SHARE_MEDIA.WEIXIN_CIRCLE target.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinCircleListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final Dialog dialog;
    final CoteriePostModel model;

    ShareWeixinCircleListener(PostDetailActivity activity, Dialog dialog, CoteriePostModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before share runs, so it is already gone when the share starts.
        dialog.dismiss();
        activity.share(SHARE_MEDIA.WEIXIN_CIRCLE, model);
    }
}
