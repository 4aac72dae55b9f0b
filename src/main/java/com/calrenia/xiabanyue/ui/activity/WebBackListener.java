/*
 * Click handler that closes the web activity by calling finish, skipping any back navigation
 * inside the page.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class WebBackListener implements View.OnClickListener {
    final WebActivity activity;

    WebBackListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
