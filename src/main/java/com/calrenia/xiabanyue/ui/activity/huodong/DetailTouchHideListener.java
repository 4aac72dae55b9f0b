/*
 * Resets the input bar of HuoDongDetailActivity on every touch event. It returns false, leaving
 * the event unconsumed, so the touched view still handles it normally.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchHideListener implements View.OnTouchListener {
    final HuoDongDetailActivity huoDongDetailActivity;

    DetailTouchHideListener(HuoDongDetailActivity huoDongDetailActivity) {
        this.huoDongDetailActivity = huoDongDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        huoDongDetailActivity.resetInputBar();
        return false;
    }
}
