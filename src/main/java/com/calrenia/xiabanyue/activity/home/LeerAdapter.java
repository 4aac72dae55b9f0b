/*
 * Backs a list of selectable message templates: entries are appended through addList, each row
 * shows its title and a tick image when its entry is marked checked, and selection state lives on
 * the model objects, so callers change it there and then notify the adapter.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.model.LeerModel;

import java.util.ArrayList;
import java.util.List;

public class LeerAdapter extends BaseAdapter {

	private List<LeerModel> list = new ArrayList<LeerModel>();
	private LayoutInflater mInflater;

	public LeerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Appends rather than replaces; a null list is ignored.
	 */
	public void addList(List<LeerModel> mList) {
		if (mList != null) {
			list.addAll(mList);
		}
	}
	
	public List<LeerModel> getList(){
		return list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// A recycled row keeps its old image, so both branches below set one, which clears a stale
		// tick.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.leer_list_adapter_item, null);
		}

		TextView label = ViewHolder.get(convertView, R.id.label);
		ImageView cbox = ViewHolder.get(convertView, R.id.checkbox);
		LeerModel item = list.get(position);
		label.setText(item.getTitle());
		if(item.isChecked()){
			cbox.setImageResource(R.drawable.select_tick);
		}else{
			cbox.setImageResource(R.color.transparent);
		}

		return convertView;
	}
}
