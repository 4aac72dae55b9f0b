/*
 * Lists factories for selection, showing each one's name, person count and address in a recycled
 * row. Data is appended with addList and removed with clear. getList exposes the backing list.
 */
package com.calrenia.xiabanyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.FactoryObject;

import java.util.ArrayList;
import java.util.List;

public class SelectFactoryAdapter extends BaseAdapter {

	private Context mContext;

	private List<FactoryObject> list = new ArrayList<FactoryObject>();

	public SelectFactoryAdapter(Context context) {
		this.mContext = context;
	}

	public void addList(List<FactoryObject> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
	
	/**
	 * The live backing list is returned, so changes made by callers affect the adapter directly.
	 */
	public List<FactoryObject> getList(){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_factory_item, null);
		}

		FactoryObject factoryObject = list.get(position);

		TextView tvFactoryName = ViewHolder.get(convertView, R.id.tv_factory_name);
		TextView tvFactoryPersonNum = ViewHolder.get(convertView, R.id.tv_factory_person_num);
		TextView tvFactoryAddress = ViewHolder.get(convertView, R.id.tv_factory_address);
		tvFactoryName.setText(factoryObject.getValue());
		// A count of 0 or less clears the label instead of showing "0人". The else branch also
		// keeps a recycled row from showing the previous factory's count. For example, a count of
		// 12 shows "12人".
		if(factoryObject.getCount()>0){
			tvFactoryPersonNum.setText(factoryObject.getCount()+"人");
		}else{
			tvFactoryPersonNum.setText("");
		}
		tvFactoryAddress.setText(factoryObject.getAddress());
		return convertView;
	}
}
