/*
 * Opens an ad's web page when its banner view is clicked. It passes the URL with the current user
 * code appended as a query parameter, plus the ad's title and image path.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.other.AdvertiseListItemModel;
import com.calrenia.xiabanyue.ui.activity.WebActivity;

class AdClickListener implements View.OnClickListener {

    final ActivityListFragment fragment;
    final AdvertiseListItemModel model;

    AdClickListener(ActivityListFragment fragment, AdvertiseListItemModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), WebActivity.class);
        // The extra key names form the contract with WebActivity and must match what it reads.
        intent.putExtra("url", model.getUrl() + "?userCode=" + WorkApp.getUserCode());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("conver", model.getImgPath());
        fragment.startActivity(intent);
    }
}
