/*
 * Click handler for a dialog button on HomePageActivity that only dismisses the dialog it was
 * built with, leaving the activity open.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.app.Dialog;
import android.view.View;

class HomePageDismissListener implements View.OnClickListener {

    final HomePageActivity activity;
    final Dialog dialog;

    HomePageDismissListener(HomePageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

    }

}
