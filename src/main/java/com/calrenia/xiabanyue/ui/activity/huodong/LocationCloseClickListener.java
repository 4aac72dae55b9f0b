/*
 * Handles a click by finishing HuoDongLocationActivity, which closes the location screen.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class LocationCloseClickListener implements View.OnClickListener {
    final HuoDongLocationActivity huoDongLocationActivity;

    LocationCloseClickListener(HuoDongLocationActivity huoDongLocationActivity) {
        this.huoDongLocationActivity = huoDongLocationActivity;
    }

    @Override
    public void onClick(View v) {
        huoDongLocationActivity.finish();
    }
}
