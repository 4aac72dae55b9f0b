/*
 * Selection callback for job: shows the chosen industry label and stores its key on the indicator.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.SelectCallback;

class UserInfoEditIndustryListener implements SelectCallback {
    final UserInfoEditActivity activity;

    UserInfoEditIndustryListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Object data) {
        IndustryModel model = (IndustryModel) data;

        activity.jobIndicator.setContent(model.getValue());
        // Unlike the other pickers, the key is stored as it stands rather than parsed to an
        // Integer.
        activity.jobIndicator.setTag(model.key);
    }
}
