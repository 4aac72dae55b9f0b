/*
 * Handles a list item click for one comment model fixed at construction, so the tapped position
 * and id are ignored. It shows a "deleting" progress dialog on HuoDongDetailActivity, then asks
 * ActivityApi to delete that comment by its id. The result is delivered to the activity's handler.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final HuoDongDetailActivity huoDongDetailActivity;
    final ActivityCommentModel model;

    CommentItemClickListener(HuoDongDetailActivity huoDongDetailActivity, ActivityCommentModel model) {
        this.huoDongDetailActivity = huoDongDetailActivity;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        huoDongDetailActivity.showLoadingDialog(huoDongDetailActivity.getString(R.string.comment_deleting));
        ActivityApi.getInstance().deleteComment(model.getId(), huoDongDetailActivity.handler);
    }
}
