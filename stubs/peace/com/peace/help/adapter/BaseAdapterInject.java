/* Stand-in for the com.peace helpers (not served): list adapter whose rows are injected holders. */
package com.peace.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peace.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapterInject<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> dataList = new ArrayList<T>();

	public BaseAdapterInject(Context context) {
		mContext = context;
	}

	public abstract int getConvertViewId(int position);

	public abstract ViewHolderInject<T> getNewHolder(int position);

	/** Shows the given list (null shows nothing). */
	public void setDataList(List<T> dataList) {
		this.dataList = dataList != null ? dataList : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A new row is inflated, its holder injected and kept in the tag; every call loads the item. */
	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderInject<T> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getConvertViewId(position), parent, false);
			holder = getNewHolder(position);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderInject<T>) convertView.getTag();
		}
		holder.loadData(getItem(position), position);
		return convertView;
	}
}
