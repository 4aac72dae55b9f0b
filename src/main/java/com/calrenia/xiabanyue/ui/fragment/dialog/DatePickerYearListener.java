/*
 * Rebuilds DatePickerDialog's day wheel when the year wheel moves, using the month wheel's
 * position and the new year. Only February's length depends on the year, but every branch swaps in
 * a fresh adapter and clamps the selected day if needed.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import com.calrenia.xiabanyue.ui.view.wheel.NumericWheelAdapter;
import com.calrenia.xiabanyue.ui.view.wheel.OnWheelChangedListener;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.lidroid.xutils.util.LogUtils;

class DatePickerYearListener implements OnWheelChangedListener {

    final DatePickerDialog dialog;

    DatePickerYearListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Index 124 gives 2024.
        int year = newValue + 1900;
        int day = dialog.dayWheel.getCurrentItem();
        if (dialog.longMonths
                .contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
            dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 31,
                    "%02d"));
        } else if (dialog.thirtyDayMonths.contains(String.valueOf(dialog.monthWheel
                .getCurrentItem() + 1))) {
            dialog.dayWheel.setViewAdapter(new NumericWheelAdapter(dialog.getActivity(), 1, 30,
                    "%02d"));
            if (day >= 30) {
                dialog.dayWheel.setCurrentItem(29);
            }
        } else {
            // Example: with February 29 selected (index 28), moving to 2023 fails this test, so 28
            // days are installed and the selection clamps to index 27.
            if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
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
        LogUtils.d("year:" + year + ", day:" + day + ", current of day:"
                + dialog.dayWheel.getCurrentItem());

        // Tells the newly installed adapter which position is current after any clamping.
        dialog.dayWheel.getViewAdapter().setSelectedItem(dialog.dayWheel.getCurrentItem());
    }
}
