/*
 * Forwards the keyboard's search action to the owning box's submitSearch and ignores other editor
 * actions. It always returns false, so the action is not marked as handled and the editor's
 * default handling still runs.
 */
package com.calrenia.xiabanyue.ui.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBox searchBox;

    SearchEditorActionListener(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            LogUtils.d("onKey");
            this.searchBox.submitSearch();
        }
        return false;
    }
}
