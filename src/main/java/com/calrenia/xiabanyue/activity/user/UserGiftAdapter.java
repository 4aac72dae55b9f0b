/*
 * Shows a list of GiftModel rows, each with an image, a name and a text line that depends on the
 * type given to the constructor. Rows are appended through addList and removed with clear.
 */
package com.calrenia.xiabanyue.activity.user;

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
import com.calrenia.xiabanyue.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class UserGiftAdapter extends BaseAdapter {

	LayoutInflater inflater = null;

	List<GiftModel> list = new ArrayList<GiftModel>();

	private int type;

	
	public UserGiftAdapter(Context context, int type) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}
	
	public List<GiftModel> getList() {
		return list;
	}

	/**
	 * A null list adds nothing but still notifies the view.
	 */
	public void addList(List<GiftModel> list) {
		if (null != list) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not notify, so callers must call notifyDataSetChanged after it.
	 */
	public void clear() {
		this.list.clear();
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
			// Inflates a new row only when no recycled view is given; ViewHolder.get looks up the
			// child views.
			convertView = inflater.inflate(R.layout.gift_grid_item, null);
		}
		GiftModel data = list.get(position);
		ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.iv);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.txt_name);
		TextView tvDesc = (TextView) ViewHolder.get(convertView, R.id.txt_desc);
		FinalBitmap.create(iv.getContext()).display(iv, data.getPicPath());
		tvName.setText(data.getName());
		// Type 2 shows the gift count alone; every other type shows the ingot count followed by
		// "元宝".
		if (type == 2) {
			tvDesc.setText(new StringBuilder(String.valueOf(data.getCount())).toString());	
		} else {
			tvDesc.setText(new StringBuilder(String.valueOf(data.getIngotCount())).append("元宝").toString());
		}
		return convertView;
	}
}
