/*
 * Handles the start-time picker in DisturbActivity: it formats and shows the chosen time, stores
 * it under START_TIME, and, once an end time is saved, reapplies quiet hours using the minutes
 * between the two times.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.calrenia.xiabanyue.util.TimeUtils;
import com.calrenia.xiabanyue.bus.setting.PrefStore;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DisturbActivity activity;

    StartTimeSetListener(DisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.activity.startTime = DisturbActivity.formatTime(activity, hourOfDay, minute);
        activity.startTimeText.setText(activity.startTime);
        PrefStore.saveString(activity, "START_TIME", activity.startTime);

        String temp = PrefStore.getString(activity, "END_TIME", "");
        // Without a saved END_TIME nothing is applied; the start time is only stored and shown.
        if (!TextUtils.isEmpty(temp)) {
            long spantime = TimeUtils.getMinutesBetween(TimeUtils.parseDate(activity.startTime, activity.timeFormat),
                    TimeUtils.parseDate(temp, activity.timeFormat));
            // The sign is dropped, so an end time earlier than the start gives the same span as
            // the reversed pair; the long is then narrowed to int.
            DisturbActivity.applyQuietHours(activity, activity.startTime, (int) Math.abs(spantime));
        }
    }
}
