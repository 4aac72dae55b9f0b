/*
 * Maps an item index to a number by adding minValue, and derives the item count from the range.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

import android.content.Context;

/**
 * The numbers from minValue to maxValue, each formatted with format when one is given.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With the format %02d the value 5 becomes 05; without a format it is plain digits.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
