/*
 * Backs the recharge list and draws each ingot package as a row with its name, its price and an
 * optional discount label. The activity appends rows with addList and then calls
 * notifyDataSetChanged; the data only grows, and nothing here removes entries.
 */
package com.calrenia.xiabanyue.activity.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.model.IngotModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 元宝充值列表页面的adaper
 * 
 * @ClassName IngotRechargeAdatper
 */
public class IngotRechargeAdatper extends BaseAdapter {
	private List<IngotModel> list = new ArrayList<IngotModel>();
	private LayoutInflater mInflater;

	public IngotRechargeAdatper(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 添加数据 */
	public void addList(List<IngotModel> list) {
		// A null list is ignored, leaving the contents unchanged.
		if (list != null) {
			this.list.addAll(list);
		}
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
		// The position doubles as the row id, since entries carry no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are recycled through convertView, so every field below is reset, including the
			// discount label's visibility, or a reused row could keep the previous item's state.
			convertView = mInflater.inflate(R.layout.ingot_recharge_item, null);
		}
		IngotModel ingotObject = list.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
		TextView tvDiscount = ViewHolder.get(convertView, R.id.tv_discount);

		tvName.setText(ingotObject.getName());
		// The price is shown behind a yuan sign; for example, a discounted price of 6 shows as
		// "¥6".
		tvPrice.setText("¥" + ingotObject.getDisPrice());
		if (!TextUtils.isEmpty(ingotObject.getDiscount())) {
			tvDiscount.setVisibility(View.VISIBLE);
			tvDiscount.setText(ingotObject.getDiscount());
		} else {
			tvDiscount.setVisibility(View.GONE);
		}
		return convertView;
	}

}
