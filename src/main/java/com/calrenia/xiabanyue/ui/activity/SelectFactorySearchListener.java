/*
 * When the search box fires, this first shows the loading dialog with the loading string. It then
 * asks the factory-selection activity to load factories matching the entered key.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.view.SearchBox;

class SelectFactorySearchListener implements SearchBox.SearchListener {
    final SelectFactoryActivity activity;

    SelectFactorySearchListener(SelectFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String key) {
        activity.showLoadingDialog(activity.getString(R.string.loading));
        activity.loadFactories(key);
    }
}
