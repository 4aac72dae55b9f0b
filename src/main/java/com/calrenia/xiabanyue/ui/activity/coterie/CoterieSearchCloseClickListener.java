/*
 * Closes the coterie search screen when its close view is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class CoterieSearchCloseClickListener implements View.OnClickListener {

    final CoterieSearchActivity activity;

    CoterieSearchCloseClickListener(CoterieSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
