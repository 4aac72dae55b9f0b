/*
 * Restyles the owning search box after each text change. Empty text shows the plain search icon,
 * hides the button and uses the active divider color. Any text swaps in the second icon, shows the
 * button and uses the inactive color. Only edits trigger this, so before the first edit the look
 * comes from the layout.
 */
package com.calrenia.xiabanyue.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calrenia.xiabanyue.R;

import org.apache.http.util.TextUtils;

class SearchTextWatcher implements TextWatcher {
    final SearchBox

            searchBox;

    SearchTextWatcher(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            this.searchBox.searchIcon.setImageResource(R.drawable.icon_search);
            this.searchBox.clearButton.setVisibility(View.GONE);
            this.searchBox.divider.setBackgroundColor(this.searchBox.activeColor);
        } else {
            this.searchBox.searchIcon.setImageResource(R.drawable.icon_search_1);
            this.searchBox.clearButton.setVisibility(View.VISIBLE);
            this.searchBox.divider.setBackgroundColor(this.searchBox.inactiveColor);
        }
    }
}
