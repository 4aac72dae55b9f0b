/*
 * Home-screen click handler that opens NotifyActivity without finishing HomeActivity, so back
 * returns to the home screen.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;
import android.view.View;

class HomeNotifyListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeNotifyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NotifyActivity.class));
    }

}
