/*
 * Opens the add popup from the home screen's "+" control: each tap builds a DualActionPopup for
 * the activity, gives it a HomeAddMenuListener, and shows it as a drop-down anchored to the tapped
 * view.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.View;

import com.calrenia.xiabanyue.ui.view.popup.DualActionPopup;

/**
 * "+" button of the home screen: shows the add popup under the tapped view.
 */
class HomeAddClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeAddClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on every tap, so no popup state carries over from one tap to the
        // next.
        DualActionPopup popup = new DualActionPopup(activity);
        popup.setListener(new HomeAddMenuListener(activity));
        popup.showAsDropDown(view);
    }

}
