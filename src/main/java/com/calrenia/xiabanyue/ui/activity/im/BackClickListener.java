/*
 * Click handler that forwards a click to the AnimationPreviewActivity's onBackPressed, so the
 * control behaves like the Back key.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AnimationPreviewActivity activity;

    BackClickListener(AnimationPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
