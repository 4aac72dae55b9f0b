/*
 * Routes the three post menu choices to the post detail screen. The first shares the current post,
 * the second asks to confirm its deletion, and the third opens the report list with the post id
 * and a from_post flag.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;

import com.calrenia.xiabanyue.ui.activity.ReportListActivity;
import com.calrenia.xiabanyue.ui.view.popup.PostMenuPopup;

class PostDetailMenuListener implements PostMenuPopup.PostMenuListener {
    final PostDetailActivity activity;

    PostDetailMenuListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        // Only the share option checks for a missing post.
        if (activity.post != null) {
            activity.showShareDialog(activity.post);
        }
    }

    @Override
    public void onSecondOption() {
        activity.confirmDeletePost(activity.post);
    }

    @Override
    public void onThirdOption() {
        Intent intent = new Intent(activity, ReportListActivity.class);
        intent.putExtra("from_post", true);
        intent.putExtra("post_id", activity.post.getId());
        activity.startActivity(intent);
    }
}
