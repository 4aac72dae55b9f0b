/*
 * Lists point-of-interest search results from AMap's PoiItem, showing distance, title and snippet
 * as the address. Rows are recycled through convertView, with child views found by ViewHolder.get.
 * Binding logs most of each item's fields through DLog. formatDistance is a standalone helper that
 * takes a distance in metres.
 */
package com.calrenia.xiabanyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.utils.DLog;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<PoiItem> list = new ArrayList<PoiItem>();

	public PoiAdapter(Context context) {
		this.mContext = context;
	}

	public void addList(List<PoiItem> list) {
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
	public long getItemId(int id) {
		// The id is the position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_item, null);
		}

		TextView tvDistance = ViewHolder.get(convertView, R.id.distance);
		TextView tvPoi = ViewHolder.get(convertView, R.id.poi);
		TextView tvAddress = ViewHolder.get(convertView, R.id.address);
		
		PoiItem poiItem = list.get(position);
		DLog.d("debug", "poiItem.getAdCode() = " + poiItem.getAdCode());
		DLog.d("debug", "poiItem.getAdName() = " + poiItem.getAdName());
		DLog.d("debug", "poiItem.getCityCode() = " + poiItem.getCityCode());
		DLog.d("debug", "poiItem.getCityName() = " + poiItem.getCityName());
		DLog.d("debug", "poiItem.getDirection() = " + poiItem.getDirection());
		DLog.d("debug", "poiItem.getDistance() = " + poiItem.getDistance());
		DLog.d("debug", "poiItem.getEmail() = " + poiItem.getEmail());
		DLog.d("debug", "poiItem.getPoiId() = " + poiItem.getPoiId());
		DLog.d("debug", "poiItem.getPostcode() = " + poiItem.getPostcode());
		DLog.d("debug", "poiItem.getProvinceCode() = " + poiItem.getProvinceCode());
		DLog.d("debug", "poiItem.getProvinceName() = " + poiItem.getProvinceName());
		DLog.d("debug", "poiItem.getSnippet() = " + poiItem.getSnippet());
		DLog.d("debug", "poiItem.getTel() = " + poiItem.getTel());
		DLog.d("debug", "poiItem.getTypeDes() = " + poiItem.getTypeDes());
		DLog.d("debug", "poiItem.getWebsite() = " + poiItem.getWebsite());
	
		// Distance is always shown as raw metres plus "m", for example 350 becomes "350m";
		// formatDistance is not applied here.
		tvDistance.setText(poiItem.getDistance() + "m");
		tvPoi.setText(poiItem.getTitle());
		tvAddress.setText(poiItem.getSnippet());
				
		return convertView;
	}

	/**
	 * 格式化距离
	 */
	public String formatDistance(int distance) {
		String text = "";
		// Only 1 to 999 stays in metres, for example 999 gives "999m". Anything else, including 0
		// and negatives, takes the km branch, where integer division truncates: 1500 gives "1km"
		// and 0 gives "0km".
		if (distance > 0 && distance < 1000) {
			text = distance + "m";
		} else {
			text = (distance / 1000) + "km";
		}
		return text;
	}
}
