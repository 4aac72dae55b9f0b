/*
 * Opens the detail screen for a post tapped in a user's post list.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;

class UserPostItemClickListener implements AdapterView.OnItemClickListener {

    final UserPostActivity activity;

    UserPostItemClickListener(UserPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        // Unlike the coterie post handler, there is no null check, so every row must yield a
        // CoteriePostModel.
        intent.putExtra("post_bean", (CoteriePostModel) parent.getItemAtPosition(position));
        // The result returns under request code 100.
        activity.startActivityForResult(intent, 100);
    }
}
