/*
 * Back button of MessageNotifyActivity, routed through onBackPressed so the activity's own back
 * handling applies.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class MessageNotifyBackListener implements View.OnClickListener {

    final MessageNotifyActivity activity;

    MessageNotifyBackListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
