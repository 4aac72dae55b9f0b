/*
 * Date picker callback that formats the chosen day as yyyy-MM-dd and shows it as the birth date.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.ui.fragment.dialog.DatePickerDialog;
import com.calrenia.xiabanyue.util.DateUtils;

import java.util.Calendar;

class UserInfoEditDateListener implements DatePickerDialog.OnDateSetListener {
    final UserInfoEditActivity activity;

    UserInfoEditDateListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Starting from the current time, only year, month and day are replaced; the format drops
        // the time part.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 0 becomes "01" in the output.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        activity.birthIndicator.setContent(DateUtils.formatDate(calendar, "yyyy-MM-dd"));
    }
}
