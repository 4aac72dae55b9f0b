/*
 * Opens the detail screen for a post tapped in a coterie's post list.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;

class CoteriePostItemClickListener implements AdapterView.OnItemClickListener {

    final CoterieDetailActivity activity;

    CoteriePostItemClickListener(CoterieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoteriePostModel post = (CoteriePostModel) parent.getItemAtPosition(position);
        // Rows that yield a null item are ignored.
        if (post != null) {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            // The whole post object travels in the intent under "post_bean".
            intent.putExtra("post_bean", post);
            // Request code 101 differs from the 100 used for publishing, so the activity's result
            // handling can tell the two screens apart.
            activity.startActivityForResult(intent, 101);
        }
    }
}
