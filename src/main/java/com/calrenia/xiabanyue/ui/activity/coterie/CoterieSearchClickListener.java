/*
 * Starts a fresh coterie search from the text in the search box.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.view.View;

import com.calrenia.xiabanyue.api.CoterieApi;

class CoterieSearchClickListener implements View.OnClickListener {

    final CoterieSearchActivity activity;

    CoterieSearchClickListener(CoterieSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The search restarts at page 1 with an emptied adapter list, so results from an earlier
        // query are not kept.
        activity.pageIndex = 1;
        activity.adapter.getItems().clear();
        // "正在查找..." means searching.
        activity.showLoadingDialog("正在查找...");
        CoterieApi.getInstance().searchCoteries(activity.searchEdit.getText().toString(),
                activity.handler, activity.pageIndex, 20);
    }
}
