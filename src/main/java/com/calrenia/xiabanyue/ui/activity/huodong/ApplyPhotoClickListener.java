/*
 * Handles a click by submitting the enrollment through HuoDongApplyActivity.submitEnroll. Clicks
 * are ignored until the activity's enrollDetail has been set.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class ApplyPhotoClickListener implements View.OnClickListener {
    final HuoDongApplyActivity huoDongApplyActivity;

    ApplyPhotoClickListener(HuoDongApplyActivity huoDongApplyActivity) {
        this.huoDongApplyActivity = huoDongApplyActivity;
    }

    @Override
    public void onClick(View v) {
        if(huoDongApplyActivity.enrollDetail == null)
            return;
        huoDongApplyActivity.submitEnroll();
    }
}
