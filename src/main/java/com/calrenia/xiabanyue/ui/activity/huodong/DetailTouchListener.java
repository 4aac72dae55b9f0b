/*
 * Hides the emoji panel of HuoDongDetailActivity on any touch event. It returns false, so the
 * view's own touch handling still runs afterwards.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
    final HuoDongDetailActivity huoDongDetailActivity;

    DetailTouchListener(HuoDongDetailActivity huoDongDetailActivity) {
        this.huoDongDetailActivity = huoDongDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        huoDongDetailActivity.hideEmojiPanel();
        return false;
    }
}
