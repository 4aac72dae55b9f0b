/*
 * Holds a wheel's text items behind two abstract methods, plus the selected index. WheelView keeps
 * that index in step with its current item and uses it to choose the text colour.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

import android.content.Context;

/**
 * Items of a wheel shown as text; the selected item is drawn highlighted.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int selectedItem;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public void setSelectedItem(int index) {
		selectedItem = index;
	}

	public int getSelectedItem() {
		return selectedItem;
	}
}
