package com.calrenia.xiabanyue.ui.fragment.trends;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsMessageActivity;

class TrendsMessageClickListener implements View.OnClickListener{
    final UserTrendsFragment fragment;

    TrendsMessageClickListener(UserTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity,
                TrendsMessageActivity.class);
        intent.setAction("intent.action.trends.message");
        fragment.startActivity(intent);

        if (fragment.listView.getHeaderViewsCount() > 1) {
            MessageApi.getInstance().deleteMessages(
                    new int[]{66});

            fragment.listView.removeHeaderView(fragment.messageHeader);
        }
    }
}
