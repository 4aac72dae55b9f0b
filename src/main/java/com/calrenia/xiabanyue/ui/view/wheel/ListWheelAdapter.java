/*
 * Shows the elements of a list on a wheel. setData keeps the given list, and getItemText takes the
 * value field of the known models or falls back to String.valueOf.
 */
package com.calrenia.xiabanyue.ui.view.wheel;

import android.content.Context;

import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.model.KeyValueModel;

import java.util.List;

/**
 * The items of a list; cities, industries and key-value pairs show their value.
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

	private List<T> data;

	public ListWheelAdapter(Context context) {
		super(context);
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}

	public T getItem(int index) {
		// Unlike getItemText, this does no bounds or null check, so an index out of range throws.
		return data.get(index);
	}

	@Override
	public int getItemsCount() {
		// With no data the wheel has no items, so WheelView draws no text and ignores
		// setCurrentItem.
		return data == null ? 0 : data.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = data.get(index);
		if (item instanceof CityModel) {
			return ((CityModel) item).value;
		} else if (item instanceof IndustryModel) {
			return ((IndustryModel) item).value;
		} else if (item instanceof KeyValueModel) {
			return ((KeyValueModel) item).value;
		}
		// Other types show their toString, and a null element shows as the text null.
		return String.valueOf(item);
	}
}
