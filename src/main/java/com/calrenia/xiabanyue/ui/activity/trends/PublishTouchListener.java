/*
 * Hides the emoji panel whenever the content field is touched.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.MotionEvent;
import android.view.View;

final class PublishTouchListener implements View.OnTouchListener {

    final TrendsPublishActivity activity;

    PublishTouchListener(TrendsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideEmojiPanel();
        // Returning false leaves the event to the field, so the cursor and keyboard still respond.
        return false;
    }

}
