/*
 * List adapter that keeps its own copy of circles and binds each one to a recycled row showing its
 * name and a round avatar. Callers fill it with addList and empty it with clear. Neither method
 * notifies the list view, so the caller must call notifyDataSetChanged afterwards for the change
 * to show.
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
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.model.CircleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's circles that can be sent as a card: avatar and name of each.
 */
public class CircleCardAdapter extends BaseAdapter {
	/**
	 * Starts empty and is owned by the adapter; addList appends, so items from repeated calls pile
	 * up, duplicates included.
	 */
	private List<CircleModel> list = new ArrayList<CircleModel>();
	private LayoutInflater inflater;

	public CircleCardAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<CircleModel> datas) {
		list.addAll(datas);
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
		// The position doubles as the id, so ids do not stay with an item across clear and
		// addList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view has none to recycle; otherwise the old row is
		// rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_circle_adapter_item, parent, false);
		}
		CircleModel circle = list.get(position);
		// ViewHolder caches these lookups in the row's tag, so findViewById runs once per row
		// rather than on every bind.
		TextView tvCircleName = ViewHolder.get(convertView, R.id.tv_circle_name);
		ImageView imgAvatar = ViewHolder.get(convertView, R.id.img_avatar);
		tvCircleName.setText(circle.getName());
		// The url is set again on every bind, so a recycled row always shows the avatar of its new
		// circle.
		FinalBitmap.create(imgAvatar.getContext()).displayCircle(imgAvatar, circle.getPicUrl());
		return convertView;
	}
}
