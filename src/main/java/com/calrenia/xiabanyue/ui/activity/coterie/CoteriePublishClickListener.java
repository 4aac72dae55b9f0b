/*
 * Opens the post publishing screen for the current coterie.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;

class CoteriePublishClickListener implements View.OnClickListener {

    final CoterieDetailActivity activity;

    CoteriePublishClickListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PostPublishActivity.class);
        intent.putExtra("coterie_id", activity.coterieId);
        // Request code 100 marks a publish result, distinct from 101 used when opening a post's
        // detail.
        activity.startActivityForResult(intent, 100);
    }
}
