/*
 * Click listener for the search box's button that logs the click and then runs the box's
 * submitSearch, the same path the keyboard's search action takes.
 */
package com.calrenia.xiabanyue.ui.view;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;

class SearchClickListener implements View.OnClickListener {
    final SearchBox searchBox;

    SearchClickListener(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("onClick");
        this.searchBox.submitSearch();
    }
}
