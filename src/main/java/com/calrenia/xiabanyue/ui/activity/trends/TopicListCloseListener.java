/*
 * Click handler that finishes the topic list activity and closes the screen.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import android.view.View;

class TopicListCloseListener implements View.OnClickListener {

	final TopicListActivity activity;

	TopicListCloseListener(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
