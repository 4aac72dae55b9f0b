/*
 * Starts profile submission on the fill-info activity when the next button is tapped; all work is
 * done by submitProfile.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

class FillInfoNextListener implements View.OnClickListener{
    final FillInfoActivity activity;
    FillInfoNextListener(FillInfoActivity activity){this.activity = activity;}
    @Override
    public void onClick(View view) {
        activity.submitProfile();
    }
}
