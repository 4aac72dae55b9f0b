package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;

    DetailReloadClickListener(HuoDongDetailActivity huoDongDetailActivity) {
        this.huoDongDetailActivity = huoDongDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the activity field is loaded; then calls showShareDialog.
        if(huoDongDetailActivity.activity == null)
            return;
        huoDongDetailActivity.showShareDialog();
    }
}
