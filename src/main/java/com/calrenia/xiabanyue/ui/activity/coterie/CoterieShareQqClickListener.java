/*
 * Sends the coterie detail to QQ through the activity's share method.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CoterieShareQqClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;
    final Dialog dialog;
    final CoterieDetailResp detailResp;

    CoterieShareQqClickListener(CoterieDetailActivity activity, Dialog dialog, CoterieDetailResp detailResp) {
        this.activity = activity;
        this.dialog = dialog;
        this.detailResp = detailResp;
    }

    @Override
    public void onClick(View v) {
        // The share dialog is dismissed before sharing, so it does not remain on screen during the
        // share flow; the other share listeners differ only in the platform constant.
        dialog.dismiss();
        activity.share(SHARE_MEDIA.QQ, detailResp);
    }
}
