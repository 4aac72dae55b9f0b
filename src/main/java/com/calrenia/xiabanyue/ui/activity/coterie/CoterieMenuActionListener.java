/*
 * Handles the three entries of the coterie detail action popup: show the detail dialog, open the
 * member list, or leave the coterie.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;

import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.ui.view.popup.ItemActionPopup;

class CoterieMenuActionListener implements ItemActionPopup.ItemActionListener {

    final CoterieDetailActivity activity;

    CoterieMenuActionListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        // The dialog is skipped while activity.detail is null, so the first option does nothing
        // until the detail is set.
        if (activity.detail != null) {
            activity.showDialog(activity.detail);
        }
    }

    @Override
    public void onSecondOption() {
        Intent intent = new Intent(activity, CoterieMemberActivity.class);
        // CoterieMemberActivity reads the id under "coterie_id".
        intent.putExtra("coterie_id", activity.coterieId);
        activity.startActivity(intent);
    }

    @Override
    public void onThirdOption() {
        // The loading dialog ("正在退出圈子...", quitting) is shown before the quit request goes out
        // with the activity's handler.
        activity.showLoadingDialog("正在退出圈子...");
        CoterieApi.getInstance().quitCoterie(activity.coterieId, activity.handler);
    }
}
