/*
 * Maps pull-to-refresh and load-more on the nearby-people list to loadNearPeople calls. It sets
 * the fragment's shared pageNumber first, so the response handlers know which page arrived.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshLayout;
import com.calrenia.xiabanyue.ui.view.materialrefresh.MaterialRefreshListener;

class NearPeopleRefreshListener extends MaterialRefreshListener {

    final NearPeopleFragment fragment;

    NearPeopleRefreshListener(NearPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        fragment.pageNumber = 1;

        fragment.loadNearPeople();
    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // Advanced before loading; showError undoes the increment on failure.
        fragment.pageNumber++;
        fragment.loadNearPeople();
    }
}
