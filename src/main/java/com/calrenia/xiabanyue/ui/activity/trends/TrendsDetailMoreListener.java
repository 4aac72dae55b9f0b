package com.calrenia.xiabanyue.ui.activity.trends;

import android.content.Intent;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.ui.activity.ReportListActivity;
import com.calrenia.xiabanyue.ui.view.popup.SingleActionPopup;

/**
 * Handles the two entries of the trend detail more popup: reporting the trend or deleting it.
 */
class TrendsDetailMoreListener implements SingleActionPopup.SingleActionListener {

	final TrendsDetailActivity activity;

	TrendsDetailMoreListener(TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstOption() {
		// Reporting runs only when a trend is loaded; its id goes to the report list together with
		// a from_trends flag.
		if (activity.trends != null) {
			Intent intent = new Intent(activity, ReportListActivity.class);
			intent.putExtra("from_trends", true);
			intent.putExtra("trends_id", activity.trends.getId());
			activity.startActivity(intent);
		}
	}

	@Override
	public void onSecondOption() {
		// Deletion needs activity.trends to be set. It shows a deleting progress dialog and then
		// sends the request, with the result going to the activity's handler.
		activity.showLoadingDialog(activity.getString(R.string.deleting));
		MomentApi.getInstance().deleteMoment(activity.trends.getId(), activity.handler);
	}
}
