/*
 * Adapter for circle search results. Each row shows the circle's picture, name, member count and a
 * type label looked up from its community type. Callers replace the contents through clear and
 * addList and then notify the list. getList returns the live backing list, so changes made through
 * it also change the rows.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.utils.KeyValueUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	List<CircleObject> list = new ArrayList<CircleObject>();

	public CircleSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public List<CircleObject> getList() {
		return list;
	}

	public void addList(List<CircleObject> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout params from the
			// row XML without adding the view to the list itself.
			convertView = inflater.inflate(R.layout.circle_search_adapter_item,
					parent, false);
		}
		CircleObject circleObject = list.get(position);
		TextView tvCircleName = ViewHolder.get(convertView, R.id.tv_circle_name);
		TextView tvCircleType = ViewHolder.get(convertView,R.id.tv_circle_type);
		TextView tvCirclePersonNum = ViewHolder.get(convertView,R.id.tv_circle_person_num);
		ImageView imgAvatar = ViewHolder.get(convertView, R.id.img_avatar);
		FinalBitmap.create(imgAvatar.getContext()).displayAvatar(imgAvatar, circleObject.getPicUrl());
		tvCircleName.setText(circleObject.getName());
		tvCirclePersonNum.setText(String.valueOf(circleObject.getUserCount()));
		// KeyValueUtils.findCircleType maps the circle's community type to a KeyValueModel, and
		// its value is the displayed label.
		KeyValueModel keyValueModel = KeyValueUtils.findCircleType(circleObject.getCommunityType());
		// When no KeyValueModel matches, the type TextView is not updated for this row.
		if (keyValueModel != null) {
			tvCircleType.setText(keyValueModel.getValue());
		}
		return convertView;
	}

}
