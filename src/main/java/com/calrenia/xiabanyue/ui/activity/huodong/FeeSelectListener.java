/*
 * Rewrites the apply screen's price label when a fee radio button is chosen, putting ¥ in front of
 * a fee taken from the loaded enroll detail.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.widget.RadioGroup;

import com.calrenia.xiabanyue.R;

class FeeSelectListener implements RadioGroup.OnCheckedChangeListener {
    final HuoDongApplyActivity activity;

    FeeSelectListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.enrollDetail != null) {
            // friend_male_radio shows getFeeSelf() + getFeeWithFriend() and friend_female_radio
            // shows getFeeSelf() alone; any other id, or a null enrollDetail, leaves the label
            // unchanged.
            if (checkedId == R.id.friend_male_radio) {
                activity.priceText.setText(new StringBuilder().append("¥").append(activity.enrollDetail.getFeeSelf() + activity.enrollDetail.getFeeWithFriend()).toString());
            } else if (checkedId == R.id.friend_female_radio) {
                activity.priceText.setText(new StringBuilder().append("¥").append(activity.enrollDetail.getFeeSelf()).toString());
            }
        }
    }
}
