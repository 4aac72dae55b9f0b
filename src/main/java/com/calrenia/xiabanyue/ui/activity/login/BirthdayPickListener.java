/*
 * Turns a date picked in the dialog into a yyyy-MM-dd string and shows it in the fill-info
 * activity's birthday text view.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import com.calrenia.xiabanyue.util.DateUtils;

import java.util.Calendar;

class BirthdayPickListener implements com.calrenia.xiabanyue.ui.fragment.dialog.DatePickerDialog.OnDateSetListener {
    final FillInfoActivity activity;
    BirthdayPickListener(FillInfoActivity activity){this.activity = activity;}
    @Override
    public void onDateSet(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from zero, so the dialog must pass 0 for January; year 1990, month
        // 2, day 5 shows as 1990-03-05.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        activity.birthdayText.setText(DateUtils.formatDate(calendar, "yyyy-MM-dd"));

    }
}
