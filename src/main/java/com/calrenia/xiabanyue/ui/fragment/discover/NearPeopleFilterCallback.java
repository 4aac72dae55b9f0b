/*
 * Refreshes the nearby-people list after a filter choice.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import com.calrenia.xiabanyue.ui.fragment.dialog.SelectCallback;

/**
 * 筛选回调
 */
class NearPeopleFilterCallback implements SelectCallback {

    final NearPeopleFragment fragment;

    NearPeopleFilterCallback(NearPeopleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The selected value is not used here; loadNearPeople reads the filters from ConfigApi.
     */
    @Override
    public void onSelected(Object itemValue) {
        //刷新
        fragment.refreshLayout.refresh();
    }
}
