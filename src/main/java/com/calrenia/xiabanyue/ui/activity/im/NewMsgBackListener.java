/*
 * Click handler that routes a tap on the bound view to NewMsgSettingActivity's onBackPressed,
 * acting as its back button.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class NewMsgBackListener implements View.OnClickListener {
    final NewMsgSettingActivity activity;

    NewMsgBackListener(NewMsgSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
