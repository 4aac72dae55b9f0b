/*
 * Back button of IntegrationConvertActivity; the click goes through onBackPressed, so any back
 * handling the activity defines also applies.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class IntegrationConvertBackListener implements View.OnClickListener {

    final IntegrationConvertActivity activity;

    IntegrationConvertBackListener(IntegrationConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
