/*
 * List item click handler that deletes one comment. The comment is bound at construction, so the
 * clicked position and id play no part in which comment is deleted.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;
import android.widget.AdapterView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.TrendsCommentModel;

class TrendsCommentClickListener implements AdapterView.OnItemClickListener {

	final TrendsDetailActivity activity;
	final TrendsCommentModel comment;

	TrendsCommentClickListener(TrendsDetailActivity activity, TrendsCommentModel comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A deleting progress dialog appears before the request; the result goes to the activity's
		// handler.
		activity.showLoadingDialog(activity.getString(R.string.deleting));
		MomentApi.getInstance().deleteComment(comment.getId(), activity.handler);
	}
}
