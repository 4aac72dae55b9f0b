/*
 * Selection callback for income: shows the chosen label and stores its numeric key on the
 * indicator.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.SelectCallback;

class UserInfoEditSalaryListener implements SelectCallback {
    final UserInfoEditActivity activity;

    UserInfoEditSalaryListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Object item) {
        KeyValueModel value = (KeyValueModel) item;

        activity.incomeIndicator.setContent(value.getValue());
        // Integer.valueOf throws NumberFormatException if the key is not a number, so keys must be
        // numeric strings.
        activity.incomeIndicator.setTag(Integer.valueOf(value.getKey()));
    }
}
