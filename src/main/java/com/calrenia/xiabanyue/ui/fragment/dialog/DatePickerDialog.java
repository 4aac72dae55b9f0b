/*
 * Lets the user pick a date on three cyclic wheels and reports it through OnDateSetListener when
 * OK is pressed. newInstance stores a title and start date in the arguments. onActivityCreated
 * range-checks them against defaults taken from the clock, then setupWheels loads the adapters and
 * positions. DatePickerYearListener and DatePickerMonthListener rebuild the day wheel when year or
 * month moves, reading this class's package-private wheels and month lists.
 */
package com.calrenia.xiabanyue.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.view.wheel.NumericWheelAdapter;
import com.calrenia.xiabanyue.ui.view.wheel.OnWheelChangedListener;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends DialogFragment {

    @ViewInject(R.id.picker_year)
    WheelView yearWheel;

    @ViewInject(R.id.picker_month)
    WheelView monthWheel;

    @ViewInject(R.id.picker_day)
    WheelView dayWheel;

    @ViewInject(R.id.title)
    private TextView titleView;

    /**
     * Months are matched as strings against String.valueOf of a 1-based month. February is in
     * neither list, so it falls through to the leap-year branch.
     */
    List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");

    List<String> thirtyDayMonths = Arrays.asList("4", "6", "9", "11");

    private OnDateSetListener dateSetListener = null;

    private Calendar calendar = Calendar.getInstance();

    /**
     * These defaults come from the clock at construction; onActivityCreated replaces each one only
     * when its argument is in range.
     */
    private int year = calendar.get(Calendar.YEAR);

    private int month = calendar.get(Calendar.MONTH) + 1;

    private int day = calendar.get(Calendar.DAY_OF_MONTH);

    OnWheelChangedListener yearChangeListener = new DatePickerYearListener(this);

    OnWheelChangedListener monthChangeListener = new DatePickerMonthListener(this);

    public DatePickerDialog() {
        super();
    }

    public static DatePickerDialog newInstance(String title, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View datePickerView = inflater.inflate(R.layout.dialog_data_picker, container, false);
        ViewUtils.inject(this, datePickerView);
        return datePickerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getArguments().getString("title"));
        int argsYear = getArguments().getInt("year");
        int argsMonth = getArguments().getInt("month");
        int argsDay = getArguments().getInt("day");

        // Bundle.getInt returns 0 for a missing key, so an absent year or day keeps the default,
        // while an absent month is accepted as 0.
        if (argsYear >= 1900 && argsYear <= 2200) {
            year = argsYear;
        }
        if (argsMonth >= 0 && argsMonth < 12) {
            month = argsMonth;
        }
        if (argsDay > 0 && argsDay <= 31) {
            day = argsDay;
        }

        setupWheels();
    }

    private void setupWheels() {
        // The index is the year minus 1900, so 1995 sits at index 95.
        yearWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1900, 2100));
        yearWheel.setCyclic(true);
        yearWheel.setCurrentItem(year - 1900);

        // Index 0 displays "01", so this wheel's index is a zero-based month.
        monthWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12, "%02d"));
        monthWheel.setCyclic(true);
        monthWheel.setCurrentItem(month);

        dayWheel.setCyclic(true);

        if (longMonths.contains(String.valueOf(month + 1))) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31, "%02d"));
        } else if (thirtyDayMonths.contains(String.valueOf(month + 1))) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 30, "%02d"));
        } else {
            // && binds tighter than ||, so 2000 and 2024 get 29 days and 1900 gets 28.
            if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 29, "%02d"));
            } else {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 28, "%02d"));
            }
        }
        dayWheel.setCurrentItem(day - 1);

        // The listeners are attached after the initial positions are set, so this setup does not
        // run their rebuild logic.
        yearWheel.addChangingListener(yearChangeListener);
        monthWheel.addChangingListener(monthChangeListener);
    }

    public void setDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    @OnClick(R.id.cancel)
    public void clickCancel(View v) {
        dismiss();
    }

    @OnClick(R.id.ok)
    public void clickSure(View v) {
        dismiss();
        // The wheel fields still hold their views after dismiss. For example, indices 95, 1 and 13
        // report 1995, month 1 (February, zero-based) and day 14.
        year = yearWheel.getCurrentItem() + 1900;
        month = monthWheel.getCurrentItem();
        day = dayWheel.getCurrentItem() + 1;
        if (dateSetListener != null) {
            dateSetListener.onDateSet(year, month, day);
        }
    }

    public void setTitle(String title) {
        // A null or empty title keeps the layout's title. titleView is only set once onCreateView
        // has injected it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public interface OnDateSetListener {
        /**
         * @param year
         * @param month
         *            zero-based (Calendar.month),from "0" to "11"
         * @param day
         */
        void onDateSet(int year, int month, int day);
    }
}
