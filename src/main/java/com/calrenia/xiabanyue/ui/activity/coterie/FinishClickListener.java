/*
 * Click handler that closes the coterie detail screen by finishing the activity it holds.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CoterieDetailActivity activity;

    FinishClickListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
