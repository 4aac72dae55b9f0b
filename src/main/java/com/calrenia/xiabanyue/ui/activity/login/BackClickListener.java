/*
 * Forwards a tap on its view to the fill-info activity's back handling, so the tap acts like the
 * system back key.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FillInfoActivity activity;
    BackClickListener(FillInfoActivity activity){ this.activity = activity; }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
