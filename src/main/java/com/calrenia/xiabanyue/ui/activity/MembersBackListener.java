/*
 * Back button of MembersActivity, routed through onBackPressed so the activity's own back handling
 * applies.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

class MembersBackListener implements View.OnClickListener {

    final MembersActivity activity;

    MembersBackListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
