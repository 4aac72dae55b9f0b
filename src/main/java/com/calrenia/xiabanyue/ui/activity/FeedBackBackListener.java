/*
 * Click handler that routes a view click into the feedback activity's back navigation by calling
 * its onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackBackListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
