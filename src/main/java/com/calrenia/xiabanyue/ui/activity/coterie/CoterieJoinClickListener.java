/*
 * Starts a join request for the coterie shown in the detail screen.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.api.CoterieApi;

class CoterieJoinClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;

    CoterieJoinClickListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading dialog ("正在加入圈子...", joining) is shown before the request, with the id and
        // the activity's handler passed along.
        activity.showLoadingDialog("正在加入圈子...");
        CoterieApi.getInstance().joinCoterie(activity.coterieId, activity.handler);
    }
}
