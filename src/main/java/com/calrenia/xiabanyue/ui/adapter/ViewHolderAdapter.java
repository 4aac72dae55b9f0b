/*
 * Base for lists that separate building a row from filling it. getView calls the subclass's
 * newView only when no recycled view is offered, then always calls bindView with the item.
 * Subclasses must still supply getItemId, which BaseAdapter leaves abstract.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

	Context context;

	List<T> items = new ArrayList<T>();

	protected abstract View newView(Context context, int position, ViewGroup parent);

	protected abstract void bindView(View view, int position, T item);

	/**
	 * The method's own T shadows the class's item type, so callers can assign the result to any
	 * View subtype through an unchecked cast.
	 */
	protected <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}

	public Collection<T> getItems() {
		return items;
	}

	public void removeItem(int index) {
		items.remove(index);
	}

	public void addItems(Collection<T> items) {
		this.items.addAll(items);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// A position at or beyond the size gives null instead of throwing.
		return (items != null && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			convertView = newView(context, position, parent);
		}
		bindView(convertView, position, getItem(position));
		return convertView;
	}

}
