/*
 * Passes a tap on the submit view straight to the publish activity, with no checks done here.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

/**
 * Hands the submit tap to the activity's submitPost().
 */
class PostPublishSubmitClickListener implements View.OnClickListener {

    final PostPublishActivity activity;

    PostPublishSubmitClickListener(PostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPost();
    }
}
