package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserRemarkSaveListener implements View.OnClickListener {
    final UserRemarkActivity activity;

    UserRemarkSaveListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to saveRemark on the activity.
        activity.saveRemark();
    }
}
