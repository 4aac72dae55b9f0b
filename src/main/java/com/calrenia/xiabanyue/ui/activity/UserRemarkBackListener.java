package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserRemarkBackListener implements View.OnClickListener {
    final UserRemarkActivity activity;

    UserRemarkBackListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
