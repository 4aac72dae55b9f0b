/*
 * Click handler that asks the apply screen to open its dialog through showTakeFriendDialog.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener {
    final HuoDongApplyActivity activity;

    ShareDialogClickListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTakeFriendDialog();
    }
}
