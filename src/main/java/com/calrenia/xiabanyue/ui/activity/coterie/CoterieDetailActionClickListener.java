/*
 * Holds the coterie detail activity so that a tap on its action view can open the activity's popup
 * menu; it keeps no state of its own.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

class CoterieDetailActionClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;

    CoterieDetailActionClickListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the activity's showActionPopup().
        activity.showActionPopup();
    }
}
