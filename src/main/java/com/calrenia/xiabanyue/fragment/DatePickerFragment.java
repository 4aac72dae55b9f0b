/*
 * Shows a dialog with three cyclic wheels for year, month and day, and reports the chosen date to
 * a DataChange listener when the confirm view is clicked. newInstance stores the title and date in
 * the arguments. onCreateView injects the annotated views. onActivityCreated then checks the
 * arguments against the field defaults and calls initDateView to fill and position the wheels. The
 * year and month listeners rebuild the day wheel's adapter with 28, 29, 30 or 31 entries, and pull
 * the day back when it would fall past the new month's end. Month travels as the month wheel's
 * zero-based index in the arguments and in the callback.
 */
package com.calrenia.xiabanyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.view.where.NumericWheelAdapter;
import com.calrenia.xiabanyue.view.where.OnWheelChangedListener;
import com.calrenia.xiabanyue.view.where.WheelView;
import com.peace.help.utils.LogUtils;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器
 */
public class DatePickerFragment extends DialogFragment {

	/**
	 * Year wheel item 0 is START_YEAR, so a year sits at index year - START_YEAR; for example,
	 * 2024 is at index 124.
	 */
	private static final int START_YEAR = 1900;//日历可以选择的起始时间
	private static final int END_YEAR = 2100;//日历可以选择的结束时间

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.year_view)
	private WheelView mYearView;
	@ViewInject(R.id.month_view)
	private WheelView mMonthView;
	@ViewInject(R.id.day_view)
	private WheelView mDayView;

	/**
	 * Month numbers, as strings, that have 31 days; mLittleMonth holds those with 30. A month in
	 * neither list is February, which gets 28 or 29 days by the leap rule.
	 */
	private List<String> mBitMonth = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
	private List<String> mLittleMonth = Arrays.asList("4", "6", "9", "11");

	/**
	 * month is expected as a zero-based index (0 to 11) and day as 1 to 31; onActivityCreated
	 * ignores values outside those ranges.
	 */
	public static DatePickerFragment newInstance(String title, int year, int month, int day) {
		DatePickerFragment f = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("year", year);
		bundle.putInt("month", month);
		bundle.putInt("day", day);
		f.setArguments(bundle);
		return f;
	}

	public interface DataChange {
		public void onDataChange(int new_year, int new_month, int new_day);
	}

	private DataChange mDataChange = null;

	public void setOnDataChange(DataChange listener) {
		mDataChange = listener;
	}

	/**
	 * Ignores null or empty text. tvTitle is only filled by ViewUtils.inject in onCreateView, so
	 * this must be called after that.
	 */
	public void setTitle(String text) {
		if (!TextUtils.isEmpty(text)) {
			tvTitle.setText(text);
		}
	}

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Defaults taken from today's date; each is kept when the matching argument is out of range.
	 */
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH) + 1;
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_date_picker, container, false);
		// Fills the @ViewInject fields from the inflated view before onActivityCreated reads them.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		setTitle(getArguments().getString("title"));

		int year = getArguments().getInt("year");
		int month = getArguments().getInt("month");
		int day = getArguments().getInt("day");

		// Each argument replaces the default only inside its accepted range: year from START_YEAR
		// to 2200, month 0 to 11, day 1 to 31. For example, month 12 keeps the default.
		mYear = year < START_YEAR || year > 2200 ? mYear : year;
		mMonth = month < 0 || month >= 12 ? mMonth : month;
		mDay = day <= 0 || day > 31 ? mDay : day;

		initDateView();
	}

	/**
	 * Sets each wheel's range and starting index and sizes the day wheel for month mMonth + 1 in
	 * mYear. It then attaches the listeners that resize the day wheel on later changes.
	 */
	private void initDateView() {

		mYearView.setViewAdapter(new NumericWheelAdapter(getActivity(), START_YEAR, END_YEAR));
		mYearView.setCyclic(true);
		mYearView.setCurrentItem(mYear - START_YEAR);

		mMonthView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12, "%02d"));
		mMonthView.setCyclic(true);
		// mMonth is used directly as the index, so 0 shows 01.
		mMonthView.setCurrentItem(mMonth);

		mDayView.setCyclic(true);

		if (mBitMonth.contains(String.valueOf(mMonth + 1))) {
			mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31, "%02d"));
		} else if (mLittleMonth.contains(String.valueOf(mMonth + 1))) {
			mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 30, "%02d"));
		} else {
			// Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400. So 2000
			// gives 29 days and 1900 gives 28.
			if ((mYear % 4 == 0) && (mYear % 100 != 0) || (mYear % 400 == 0))
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 29, "%02d"));
			else
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 28, "%02d"));
		}

		// Day d sits at index d - 1.
		mDayView.setCurrentItem(mDay - 1);
		mYearView.addChangingListener(wheelListener_year);
		mMonthView.addChangingListener(wheelListener_month);
	}

	@OnClick(R.id.tv_cancle)
	public void clickCancel(View view) {
		dismiss();
	}

	@OnClick(R.id.tv_sure)
	public void clickSure(View view) {
		dismiss();
		// The wheels are read after dismiss. The callback gets the absolute year, the zero-based
		// month index and the 1-based day; for example, indices 124, 1 and 28 give 2024, 1 and 29.
		mYear = mYearView.getCurrentItem() + START_YEAR;
		mMonth = mMonthView.getCurrentItem();
		mDay = mDayView.getCurrentItem() + 1;

		if (mDataChange != null) {
			DLog.d("DEBUGF", "onDataChange");
			mDataChange.onDataChange(mYear, mMonth, mDay);
		}
	}

	/**
	 * Resizes the day wheel for the newly selected year, using the month wheel's current month;
	 * only February's length depends on the year.
	 */
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// 公历闰年计算方法为：四年一闰，百年不闰，四百年再闰。
			int year_num = newValue + START_YEAR; // 当前选中的年对应的年份数字
			int day = mDayView.getCurrentItem();
			if (mBitMonth.contains(String.valueOf(mMonthView.getCurrentItem() + 1))) {
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31, "%02d"));
			} else if (mLittleMonth.contains(String.valueOf(mMonthView.getCurrentItem() + 1))) {
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 30, "%02d"));
				// day is the index read before the adapter swap. An index past the new last entry
				// is clamped; for example, index 30 (the 31st) in a 30-day month becomes 29.
				if (day >= 30)
					mDayView.setCurrentItem(29);
			} else {
				if ((year_num % 4 == 0) && (year_num % 100 != 0) || (year_num % 400 == 0)) {
					mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 29, "%02d"));
					if (day >= 29)
						mDayView.setCurrentItem(28);
				} else {
					mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 28, "%02d"));
					// In a common-year February, index 30 (the 31st) or 28 (the 29th) both become
					// 27, the 28th.
					if (day >= 28)
						mDayView.setCurrentItem(27);
				}
			}

			LogUtils.d("year:" + year_num + ", day:" + day + ", current of day:" + mDayView.getCurrentItem());
			// Passes the wheel's final day index on to the freshly set adapter.
			mDayView.getViewAdapter().setCurrentItem(mDayView.getCurrentItem());
		}
	};

	/**
	 * Same resizing as the year listener, but keyed on the new month index plus one and on the
	 * year wheel's current year.
	 */
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int month_num = newValue + 1;// 当前选中的月份对应的月份数字
			int day = mDayView.getCurrentItem();
			if (mBitMonth.contains(String.valueOf(month_num))) {
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31, "%02d"));
			} else if (mLittleMonth.contains(String.valueOf(month_num))) {
				mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 30, "%02d"));
				if (day >= 30)
					mDayView.setCurrentItem(29);
			} else {
				if ((((mYearView.getCurrentItem() + START_YEAR) % 4 == 0) && (mYearView.getCurrentItem() + START_YEAR) % 100 != 0)
						|| ((mYearView.getCurrentItem() + START_YEAR) % 400 == 0)) {
					mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 29, "%02d"));
					if (day >= 29)
						mDayView.setCurrentItem(28);
				} else {
					mDayView.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 28, "%02d"));
					if (day >= 28)
						mDayView.setCurrentItem(27);
				}
			}
			LogUtils.d("month:" + month_num + ", day:" + day + ", current of day:" + mDayView.getCurrentItem());

			mDayView.getViewAdapter().setCurrentItem(mDayView.getCurrentItem());
		}
	};

}
