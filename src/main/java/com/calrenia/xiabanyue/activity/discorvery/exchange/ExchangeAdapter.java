/*
 * Backs a grid of exchangeable gifts with an in-memory list of models. addList appends entries and
 * clear empties the list, and neither calls notifyDataSetChanged, so callers must do that
 * themselves. getView binds each entry's picture, prize name and price line into the
 * exchange_grid_item layout.
 */
package com.calrenia.xiabanyue.activity.discorvery.exchange;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {

	private List<ExchangeModel> list = new ArrayList<ExchangeModel>();
	private LayoutInflater mInflater;

	public ExchangeAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored. Entries are appended rather than replacing the current ones, so a
	 * full refresh needs clear() first.
	 */
	public void addList(List<ExchangeModel> list) {
		if (null != list) {
			this.list.addAll(list);
		}
	}

	public List<ExchangeModel> getList() {
		return list;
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
		// The row position doubles as the item id, so ids do not stay with an item if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when the ListView has none to recycle. A recycled view keeps
		// its old content until the three fields below overwrite it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exchange_grid_item, null);
		}
		ExchangeModel exchangeModel = list.get(position);
		ImageView imgGift = ViewHolder.get(convertView, R.id.img_gift);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvIngot = ViewHolder.get(convertView, R.id.tv_ingot);
		// The picture is loaded asynchronously through the app-wide FinalBitmap instance held in
		// WorkApp.
		WorkApp.finalBitmap.display(imgGift, exchangeModel.getPicUrl());
		tvName.setText(exchangeModel.getPrizeName());
		tvIngot.setText("兑换价：" + exchangeModel.getIntegralCount());
		return convertView;
	}

}
