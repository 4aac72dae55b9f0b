/*
 * Click handler that makes the bound view act as a back button for ConversationSettingActivity by
 * calling its onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

class ConversationSettingBackListener implements View.OnClickListener {
    final ConversationSettingActivity activity;

    ConversationSettingBackListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
