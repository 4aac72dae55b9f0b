/*
 * Supplies text for a wheel from a list set with setDatas. For each index it shows the value field
 * of a CityModel, IndustryModel or KeyValueModel item.
 */
package com.calrenia.xiabanyue.view.where;

import android.content.Context;

import com.calrenia.xiabanyue.model.CityModel;
import com.calrenia.xiabanyue.model.IndustryModel;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.view.wheel.AbstractWheelTextAdapter;

import java.util.List;

/**
 * The simple Array wheel adapter
 * 
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private List<T> cList;

    /**
     * Constructor
     * @param context the current context
     */
    public ArrayWheelAdapter(Context context) {
        super(context);
    }

	/**
	 * cList is null until this is called, so getItemsCount and getItemText need it set first.
	 */
	public void setDatas(List<T> cList) {
		this.cList = cList;
	}
	public List<T> getDatas() {
		return cList;
	}

    @Override
    public CharSequence getItemText(int index) {
    	String value = "";
        // With three items, index 3 or -1 returns null, while an in-range item of any other type
        // returns an empty string.
        if (index >= 0 && index < cList.size()) {
            T item = (T) cList.get(index);
            if (item instanceof CityModel) {
				CityModel cm = (CityModel) item;
				value = cm.value;
			} else if (item instanceof IndustryModel) {
				IndustryModel im = (IndustryModel) item;
				value = im.value;
			} else if (item instanceof KeyValueModel) {
				KeyValueModel kvm = (KeyValueModel) item;
				value = kvm.value;
			}
            return value;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return cList.size();
    }
}
