/*
 * Sends the coterie detail to QZONE through the activity's share method.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CoterieShareQzoneClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;
    final Dialog dialog;
    final CoterieDetailResp detailResp;

    CoterieShareQzoneClickListener(CoterieDetailActivity activity, Dialog dialog, CoterieDetailResp detailResp) {
        this.activity = activity;
        this.dialog = dialog;
        this.detailResp = detailResp;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the chooser dialog before the share starts; only the SHARE_MEDIA
        // constant differs from the other share listeners.
        dialog.dismiss();
        activity.share(SHARE_MEDIA.QZONE, detailResp);
    }
}
