/*
 * Click handler that routes a view click to the gift list activity's back navigation via
 * onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class UserGiftBackListener implements View.OnClickListener {
    final UserGiftActivity activity;

    UserGiftBackListener(UserGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
