/*
 * Click listener for the action bar's publish item; it only calls sendTrends, which checks the
 * draft and starts the upload.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

final class PublishSubmitListener implements View.OnClickListener {

    final TrendsPublishActivity activity;

    PublishSubmitListener(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendTrends();
    }

}
