/*
 * Click handler that inverts the apply screen's agreement checkbox; because the state always
 * changes, setChecked also notifies the box's change listener.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
    final HuoDongApplyActivity activity;

    CheckToggleClickListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreementCheck.setChecked(!activity.agreementCheck.isChecked());
    }
}
