package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareQqClickListener implements View.OnClickListener {
    final UserTrendsFragment fragment;
    final Dialog dialog;
    final TrendsModel model;

    ShareQqClickListener(UserTrendsFragment fragment, Dialog dialog, TrendsModel model) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.shareTrends(SHARE_MEDIA.QQ, model);
    }
}
