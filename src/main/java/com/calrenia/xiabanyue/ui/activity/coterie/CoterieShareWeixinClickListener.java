/*
 * Sends the coterie detail to the WEIXIN target through the activity's share method.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CoterieShareWeixinClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;
    final Dialog dialog;
    final CoterieDetailResp detailResp;

    CoterieShareWeixinClickListener(CoterieDetailActivity activity, Dialog dialog, CoterieDetailResp detailResp) {
        this.activity = activity;
        this.dialog = dialog;
        this.detailResp = detailResp;
    }

    @Override
    public void onClick(View v) {
        // The chooser dialog is closed before sharing; apart from this constant the code matches
        // the other three share listeners.
        dialog.dismiss();
        activity.share(SHARE_MEDIA.WEIXIN, detailResp);
    }
}
