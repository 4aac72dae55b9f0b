package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

/**
 * Image-picker button of WorkCardBindActivity; it forwards the click to onButtonPickerClick with
 * null in place of the clicked view.
 */
class WorkCardPickerListener implements View.OnClickListener {

    final WorkCardBindActivity activity;

    WorkCardPickerListener(WorkCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onButtonPickerClick(null);
    }

}
