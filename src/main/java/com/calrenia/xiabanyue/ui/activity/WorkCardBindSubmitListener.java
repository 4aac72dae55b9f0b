/*
 * Submit button of WorkCardBindActivity; a click hands the whole submit step to the activity's
 * uploadCard method.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class WorkCardBindSubmitListener implements View.OnClickListener {

    final WorkCardBindActivity activity;

    WorkCardBindSubmitListener(WorkCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.uploadCard();
    }

}
