/*
 * Share button for a topic trend: it closes the share dialog first, then passes the trend captured
 * at construction to the activity's shareTrends with the QQ platform.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.app.Dialog;
import android.view.View;

import com.calrenia.xiabanyue.model.TrendsModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TopicShareQqListener implements View.OnClickListener {

    final TopicDetailActivity activity;
    final Dialog dialog;
    /**
     * The trend to share is fixed when the button is wired and does not depend on the clicked
     * view.
     */
    final TrendsModel model;

    TopicShareQqListener(TopicDetailActivity activity, Dialog dialog,
                               TrendsModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.shareTrends(SHARE_MEDIA.QQ, model);
    }
}
