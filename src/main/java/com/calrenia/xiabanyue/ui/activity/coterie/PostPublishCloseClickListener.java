/*
 * Closes the post publishing screen when its close view is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class PostPublishCloseClickListener implements View.OnClickListener {

    final PostPublishActivity activity;

    PostPublishCloseClickListener(PostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
