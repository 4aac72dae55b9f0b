/*
 * The screen's state starts in onCreate, which fills the two time fields from the saved START_TIME
 * and END_TIME, wires both time pickers and the switch, and then posts a query task. handleMessage
 * receives the query's answer and makes the switch, the time rows and the stored times match the
 * client. Choosing an end time or switching on turns the two times into a minute span and posts a
 * set task through applyQuietHours. Switching off posts a remove task instead. The start time is
 * cached in startTime, while the end time is read again from prefs each time it is needed.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.TimeUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;

/**
 * 消息免打扰: the global quiet hours of the IM client. The switch turns them on (from the saved
 * start and end time) or off; the current setting is read from the client when the screen opens.
 */
public class DisturbActivity extends BaseActivity {
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;
    @ViewInject(R.id.disturb_switch)
    CheckBox disturbSwitch;
    @ViewInject(R.id.time_layout)
    LinearLayout timeLayout;
    @ViewInject(R.id.start_time_text)
    TextView startTimeText;
    @ViewInject(R.id.end_time_text)
    TextView endTimeText;

    /**
     * Current start time as text in timeFormat, or empty when none is saved; read by the pickers
     * and the switch and replaced when the client reports quiet hours.
     */
    String startTime;
    /**
     * The same pattern both writes and parses stored times, so values saved here are read back
     * with the pattern they were written in.
     */
    final String timeFormat = "HH:mm:ss";

    /**
     * Builds a time of day on today's calendar with seconds zeroed and formats it with timeFormat;
     * for example hour 8 and minute 5 give "08:05:00".
     */
    static String formatTime(DisturbActivity activity, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return TimeUtils.formatDate(calendar.getTime(), activity.timeFormat);
    }

    /**
     * The set task is queued on the activity's handler rather than run in place, so it runs after
     * the current click or picker callback has returned.
     */
    static void applyQuietHours(DisturbActivity activity, String startTime, int spanMins) {
        activity.handler.post(new QuietHoursSetTask(activity, spanMins, startTime));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disturb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setActionbarTitle("消息免打扰");
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_action_back, new DisturbBackListener(this)));
        // An empty default means no start time was saved; the pickers and the switch treat empty
        // as "not set".
        startTime = PrefStore.getString(this, "START_TIME", "");
        startTimeText.setText(startTime);
        endTimeText.setText(PrefStore.getString(this, "END_TIME", ""));
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the saved start time, or at the current time when none is
                // saved.
                int[] time = pickerTime(startTime);
                new TimePickerDialog(DisturbActivity.this, new StartTimeSetListener(DisturbActivity.this), time[0], time[1], true).show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time is read fresh from prefs, so the picker opens at the last saved
                // value and not at whatever the text view shows.
                int[] time = pickerTime(PrefStore.getString(DisturbActivity.this, "END_TIME", ""));
                new TimePickerDialog(DisturbActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String endTime = formatTime(DisturbActivity.this, hourOfDay, minute);
                        endTimeText.setText(endTime);
                        // The end time is saved even when no start time exists yet; quiet hours
                        // are applied only once both are known.
                        PrefStore.saveString(DisturbActivity.this, "END_TIME", endTime);
                        if (!TextUtils.isEmpty(startTime)) {
                            // The span is whole minutes between the two times, and abs keeps it
                            // non-negative whichever time comes first; for 09:00:00 and 18:00:00
                            // it comes to 540.
                            long span = TimeUtils.getMinutesBetween(TimeUtils.parseDate(startTime, timeFormat), TimeUtils.parseDate(endTime, timeFormat));
                            applyQuietHours(DisturbActivity.this, startTime, (int) Math.abs(span));
                        }
                    }
                }, time[0], time[1], true).show();
            }
        });
        // The switch listener is attached before the query is posted, and handleMessage detaches
        // it again while it sets the state from the answer.
        listenToSwitch();
        handler.post(new QuietHoursQueryTask(this));
    }

    /**
     * Listens only to the user's taps, so the states set from the client's answer cause no call back.
     */
    private void listenToSwitch() {
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timeLayout.setVisibility(View.VISIBLE);
                    String endTime = PrefStore.getString(DisturbActivity.this, "END_TIME", "");
                    // Both times must be saved before anything is sent to the client; otherwise
                    // checking the switch only shows the time rows.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        long span = TimeUtils.getMinutesBetween(TimeUtils.parseDate(startTime, timeFormat), TimeUtils.parseDate(endTime, timeFormat));
                        applyQuietHours(DisturbActivity.this, startTime, (int) Math.abs(span));
                    }
                } else {
                    timeLayout.setVisibility(View.GONE);
                    // Switching off clears IS_SETTING and posts the remove task, while the saved
                    // start and end times are kept for the next time it is switched on.
                    PrefStore.saveBoolean(DisturbActivity.this, "IS_SETTING", false);
                    handler.post(new QuietHoursRemoveTask(DisturbActivity.this));
                }
            }
        });
    }

    private int[] pickerTime(String time) {
        // An empty string, or a time that parses to null, leaves the calendar at the current time.
        Date date = TextUtils.isEmpty(time) ? null : TimeUtils.parseDate(time, timeFormat);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * what=1: quiet hours are set (obj the start time, arg1 the minutes); what=2: none are set.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The listener is removed before setChecked and attached again afterwards, so that
                // syncing to the client's state doesn't post a set or remove task.
                disturbSwitch.setOnCheckedChangeListener(null);
                disturbSwitch.setChecked(true);
                timeLayout.setVisibility(View.VISIBLE);
                startTime = (String) msg.obj;
                startTimeText.setText(startTime);
                // The end time is the start plus arg1 minutes, read as a time of day: "22:00:00"
                // plus 540 gives "07:00:00".
                String endTime = TimeUtils.formatDate(TimeUtils.addMinutes(TimeUtils.parseDate(startTime, timeFormat), msg.arg1), timeFormat);
                endTimeText.setText(endTime);
                // The client's times overwrite the saved ones, so the pickers open at what the
                // client actually uses.
                PrefStore.saveString(this, "START_TIME", startTime);
                PrefStore.saveString(this, "END_TIME", endTime);
                listenToSwitch();
                break;
            case 2:
                // This path changes only the switch and the rows; the saved times stay for later
                // use.
                disturbSwitch.setOnCheckedChangeListener(null);
                disturbSwitch.setChecked(false);
                timeLayout.setVisibility(View.GONE);
                listenToSwitch();
                break;
        }
    }
}
