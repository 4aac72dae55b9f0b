/*
 * Both pull directions call onRefreshComplete straight away, so the list's refresh indicator stops
 * and no load is started in either case.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.widget.ListView;

import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshBase;

/**
 * The system conversation loads its history once; a pull only ends the refresh.
 */
class ConversationRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ConversationSystemActivity activity;

    ConversationRefreshListener(ConversationSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
