/*
 * Sends the coterie detail to the WEIXIN_CIRCLE target through the activity's share method.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CoterieShareWeixinCircleClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;
    final Dialog dialog;
    final CoterieDetailResp detailResp;

    CoterieShareWeixinCircleClickListener(CoterieDetailActivity activity, Dialog dialog, CoterieDetailResp detailResp) {
        this.activity = activity;
        this.dialog = dialog;
        this.detailResp = detailResp;
    }

    @Override
    public void onClick(View v) {
        // The chooser dialog is dismissed before sharing; the same order holds in every share
        // listener, which differ only in the SHARE_MEDIA constant.
        dialog.dismiss();
        activity.share(SHARE_MEDIA.WEIXIN_CIRCLE, detailResp);
    }
}
