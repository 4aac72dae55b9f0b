/*
 * Closes the coterie member screen when its close view is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class CoterieMemberCloseClickListener implements View.OnClickListener {

    final CoterieMemberActivity activity;

    CoterieMemberCloseClickListener(CoterieMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
