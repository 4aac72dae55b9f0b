/*
 * Forwards a tap on the home screen's publish control to HomeActivity.showPublishMenu and passes
 * the tapped view as the anchor, so all menu logic stays in the activity.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

/**
 * Publish button of the home screen: shows the trends publish menu under the tapped view.
 */
class HomePublishClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomePublishClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPublishMenu(view);
    }

}
