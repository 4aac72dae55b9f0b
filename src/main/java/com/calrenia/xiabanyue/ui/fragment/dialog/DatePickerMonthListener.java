/*
 * Rebuilds DatePickerDialog's day wheel when the month wheel moves. It sizes the wheel to 31, 30,
 * 29 or 28 days from the new month and the year wheel's position. When the selected day would fall
 * past the new end, it pulls the selection back to the last valid day.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import com.calrenia.xiabanyue.ui.view.wheel.NumericWheelAdapter;
import com.calrenia.xiabanyue.ui.view.wheel.OnWheelChangedListener;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.lidroid.xutils.util.LogUtils;

class DatePickerMonthListener implements OnWheelChangedListener {

    final DatePickerDialog dialog;

    DatePickerMonthListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel index, so index 1 becomes month 2 and takes the February branch.
        int month = newValue + 1;
        // This is a zero-based index, so 30 means day 31.
        int day = dialog.dayWheel.getCurrentItem();
        if (dialog.longMonths.contains(String.valueOf(month))) {
            // No clamp is needed here, because every index from a shorter month stays valid.
            dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 31,
                    "%02d"));
        } else if (dialog.thirtyDayMonths.contains(String.valueOf(month))) {
            dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 30,
                    "%02d"));
            // Example: moving from March 31 (index 30) to April clamps to index 29, which is day
            // 30.
            if (day >= 30) {
                dialog.dayWheel.setCurrentItem(29);
            }
        } else {
            if (((dialog.yearWheel.getCurrentItem() + 1900) % 4 == 0)
                    && ((dialog.yearWheel.getCurrentItem() + 1900) % 100 != 0)
                    || ((dialog.yearWheel.getCurrentItem() + 1900) % 400 == 0)) {
                dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 29,
                        "%02d"));
                if (day >= 29) {
                    dialog.dayWheel.setCurrentItem(28);
                }
            } else {
                dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 28,
                        "%02d"));
                if (day >= 28) {
                    dialog.dayWheel.setCurrentItem(27);
                }
            }
        }

        LogUtils.d("month:" + month + ", day:" + day + ", current of day:"
                + dialog.dayWheel.getCurrentItem());
        // Each branch installs a fresh adapter, so the possibly clamped position is handed to it
        // here.
        dialog.dayWheel.getViewAdapter().setSelectedItem(dialog.dayWheel.getCurrentItem());
    }
}
