/*
 * Handles a click by calling setReplyTarget with null on HuoDongDetailActivity, which clears its
 * reply target whatever view was clicked.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;

    DetailActionClickListener(HuoDongDetailActivity huoDongDetailActivity) {
        this.huoDongDetailActivity = huoDongDetailActivity;
    }

    @Override
    public void onClick(View v) {
        huoDongDetailActivity.setReplyTarget(null);
    }
}
