/*
 * Keeps the apply screen's submit button in step with the agreement checkbox. The button is
 * enabled, with the red background, only when the box is checked and the loaded enroll detail has
 * enroll status 0; in every other case it shows the gray background.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import android.widget.CompoundButton;

import com.calrenia.xiabanyue.R;

class EnrollCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final HuoDongApplyActivity activity;

    EnrollCheckChangeListener(HuoDongApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While enrollDetail is still null, checking the box leaves the button as it was;
        // unchecking always disables it.
        if (isChecked) {
            if (activity.enrollDetail != null) {
                if (activity.enrollDetail.getEnrollStatus() == 0) {
                    activity.submitButton.setEnabled(true);
                    activity.submitButton.setBackgroundResource(R.drawable.button_red_nosl_selector);
                } else {
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackgroundResource(R.drawable.button_gray_selector);
                }
            }
        } else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setBackgroundResource(R.drawable.button_gray_selector);
        }
    }
}
