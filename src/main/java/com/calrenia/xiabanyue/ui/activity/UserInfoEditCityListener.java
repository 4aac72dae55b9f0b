/*
 * City picker callback for the current address: shows the two levels joined and keeps the lower
 * city's key.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;

class UserInfoEditCityListener implements CityPickerDialog.CitySelectListener {
    final UserInfoEditActivity activity;

    UserInfoEditCityListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(CityModel top, CityModel sub) {
        // The names are joined with no separator, so "A" and "B" show as "AB"; only sub.key is
        // stored as the tag.
        activity.nowAddress.setContent(top.value + sub.value);
        activity.nowAddress.setTag(sub.key);
    }
}
