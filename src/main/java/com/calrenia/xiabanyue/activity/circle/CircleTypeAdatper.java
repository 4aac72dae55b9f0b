/*
 * Single-line list adapter over the fixed circle type list from KeyValueUtils, showing each
 * entry's value text instead of its toString.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.utils.KeyValueUtils;

/**
 * The circle types a new circle can take, one row each showing the type's name.
 */
public class CircleTypeAdatper extends ArrayAdapter<KeyValueModel> {

	public CircleTypeAdatper(Context context) {
		// The platform single-line layout has a TextView as its root, which the cast in getView
		// relies on.
		super(context, android.R.layout.simple_list_item_1, KeyValueUtils.getCircleType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass first binds the item's toString; the value text is then written over it.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}
}
