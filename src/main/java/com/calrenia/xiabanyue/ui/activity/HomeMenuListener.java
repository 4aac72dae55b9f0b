package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

/**
 * Menu button of the home screen, routed to toggleMenu.
 */
class HomeMenuListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleMenu();
    }

}
