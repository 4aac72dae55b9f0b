package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class WebRefreshListener implements View.OnClickListener {
    final WebActivity activity;

    WebRefreshListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The only action of the bar: opens the share dialog.
        activity.showShareDialog();
    }
}
