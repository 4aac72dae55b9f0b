/*
 * Qzone button for a share dialog in UserTrendsFragment. A click dismisses the dialog first, then
 * passes the stored TrendsModel to the fragment's shareTrends with SHARE_MEDIA.QZONE as the
 * target.
 */
package com.calrenia.xiabanyue.ui.fragment.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareQzoneDialogListener implements View.OnClickListener {
    final UserTrendsFragment fragment;
    final Dialog dialog;
    final TrendsModel model;
    ShareQzoneDialogListener(UserTrendsFragment fragment,Dialog dialog, TrendsModel model) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.shareTrends(SHARE_MEDIA.QZONE, model);
    }
}
