/*
 * Back button of HomePageActivity: a click finishes the activity directly instead of going through
 * onBackPressed.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class HomePageBackListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomePageBackListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
