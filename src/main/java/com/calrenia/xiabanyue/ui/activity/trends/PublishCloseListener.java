/*
 * Click listener that closes the publish screen by finishing TrendsPublishActivity; it is
 * installed as the action bar's home action.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

final class PublishCloseListener implements View.OnClickListener {

    final TrendsPublishActivity activity;

    PublishCloseListener(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
