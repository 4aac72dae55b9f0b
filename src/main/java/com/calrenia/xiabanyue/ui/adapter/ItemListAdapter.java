/*
 * Base for lists whose rows all come from one layout id. getView gets a holder through
 * ViewHolder.get and passes it, along with the item, to the subclass's setViewContent. The list
 * passed in is used directly, not copied, and may be null.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter{
	
	protected Context context;
	protected List<T> tList;
	private int layoutId;
	protected LayoutInflater layoutInflater;
	
	public ItemListAdapter(Context context, List<T> tList, int layoutId){
		this.context = context;
		this.tList = tList;
		layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}
	/**
	 * Adds the item and redraws at once. addItems, by contrast, leaves notifying to the caller.
	 */
	public void addItem( T newItem){
		if(newItem != null && tList != null){
			tList.add(newItem);
			notifyDataSetChanged();
		}
	}
	public void addItems(List<T> newItems){
		if(newItems != null && tList != null){
			tList.addAll(newItems);
		}
	}
	public abstract void setViewContent(ViewHolder viewHolder, T item);
	@Override
	public int getCount() {
		return tList == null ? 0 : tList.size();
	}
	@Override
	public Object getItem(int position) {
		return tList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public List<T> getItems() {
		return tList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
		setViewContent(viewHolder, tList.get(position));
		return viewHolder.getConvertView();
	}
	/**
	 * Removes the first element equal to item and redraws.
	 */
	public void removeItem(T item) {
		if(item != null && tList != null){
			tList.remove(item);
			notifyDataSetChanged();
		}
	}
	/**
	 * Swaps in the caller's list without notifying the list view.
	 */
	public void setItems(List<T> tList) {
		this.tList = tList;
	}

}
