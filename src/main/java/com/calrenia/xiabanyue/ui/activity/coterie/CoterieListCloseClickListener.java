/*
 * Closes the coterie list screen when its close view is tapped.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class CoterieListCloseClickListener implements View.OnClickListener {

    final CoterieListActivity activity;

    CoterieListCloseClickListener(CoterieListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
