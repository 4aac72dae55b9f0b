/*
 * Shows exchangeable prizes as rows with a picture, a prize name and a price label. The rows are
 * backed by a list filled through addExchanges. getExchanges exposes that same list, so changes
 * made through it show up once the list view is refreshed. Row views are recycled through a holder
 * stored in the view tag.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.ExchangeModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {

	private List<ExchangeModel> exchanges = new ArrayList<ExchangeModel>();
	private LayoutInflater inflater;

	public ExchangeAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<ExchangeModel> getExchanges() {
		return exchanges;
	}

	/**
	 * Appends and ignores null. The caller must notify the list view to redraw.
	 */
	public void addExchanges(List<ExchangeModel> models) {
		if (models != null) {
			this.exchanges.addAll(models);
		}
	}

	public void clear() {
		exchanges.clear();
	}

	@Override
	public int getCount() {
		return exchanges.size();
	}

	@Override
	public Object getItem(int position) {
		return exchanges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_exchange, null);
			holder = new ExchangeViewHolder();
			holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.picture_view);
			holder.prizeName = (TextView) convertView.findViewById(R.id.prize_name_view);
			holder.integralView = (TextView) convertView.findViewById(R.id.integral_view);
			convertView.setTag(holder);
		} else {
			holder = (ExchangeViewHolder) convertView.getTag();
		}
		ExchangeModel exchange = exchanges.get(position);
		holder.prizeName.setText(exchange.getPrizeName());
		// The count is appended to the fixed label text, so a count of 200 shows as the label
		// followed by 200.
		holder.integralView.setText("兑换价：" + exchange.getIntegralCount());
		// When the URL is empty the picture view is left as it was.
		if (!TextUtils.isEmpty(exchange.getPicUrl())) {
			holder.picture.setImageURI(Uri.parse(exchange.getPicUrl()));
		}
		return convertView;
	}

	class ExchangeViewHolder {
		SimpleDraweeView picture;
		TextView prizeName;
		TextView integralView;
	}

}
