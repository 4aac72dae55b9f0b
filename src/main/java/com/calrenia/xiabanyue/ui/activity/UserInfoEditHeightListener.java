/*
 * Selection callback for height: shows the chosen label and stores its numeric key as the
 * indicator's tag.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.SelectCallback;

class UserInfoEditHeightListener implements SelectCallback {
    final UserInfoEditActivity activity;

    UserInfoEditHeightListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Object item) {
        KeyValueModel value = (KeyValueModel) item;

        activity.heightIndicator.setContent(value.getValue());
        // The key is parsed with Integer.valueOf; a non-numeric key throws NumberFormatException.
        activity.heightIndicator.setTag(Integer.valueOf(value.getKey()));
    }
}
