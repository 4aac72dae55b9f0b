/*
 * Serves a fixed side menu of six entries, built once in the constructor from drawable and string
 * resource ids. Each row shows its icon and title, and only the first row shows the indicator.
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
import com.calrenia.xiabanyue.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class SlidmenuAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to resolve the title strings.
	 */
	private Context mContext = null;
	private List<MenuModel> list = new ArrayList<MenuModel>();

	public SlidmenuAdapter(Context context) {
		mContext = context;
		// Entries appear in the order they are added, not by variable suffix: slidbar4 is row 0,
		// slidbar5 is row 4 and slidbar3 is the last row, 5.
		MenuModel slidbar4 = new MenuModel();
		slidbar4.setIconId(R.drawable.wo_qiandao_icon);
		slidbar4.setStrId(R.string.slide_woqiandao);
		list.add(slidbar4);
		MenuModel slidbar = new MenuModel();
		slidbar.setIconId(R.drawable.wo_wodexiangce_icon);
		slidbar.setStrId(R.string.slide_wodexiangce);
		list.add(slidbar);
		MenuModel slidbar1 = new MenuModel();
		slidbar1.setIconId(R.drawable.wo_wodequanzi_icon);
		slidbar1.setStrId(R.string.slide_wodequanzi);
		list.add(slidbar1);
		MenuModel slidbar2 = new MenuModel();
		slidbar2.setIconId(R.drawable.wo_wodeliwu_icon);
		slidbar2.setStrId(R.string.slide_wodeliwu);
		list.add(slidbar2);
		
		MenuModel slidbar5 = new MenuModel();
		slidbar5.setIconId(R.drawable.wo_chongzhiyuanbao_icon);
		slidbar5.setStrId(R.string.slide_chongzhiyuanbao);
		list.add(slidbar5);
		
		MenuModel slidbar3 = new MenuModel();
		slidbar3.setIconId(R.drawable.wo_gerenziliao_icon);
		slidbar3.setStrId(R.string.slide_gerenziliao);
		list.add(slidbar3);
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
		// Returns the position as the id; the entries never change after construction.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.slidmenu_item, null);
		}
		ImageView icon = ViewHolder.get(convertView, R.id.menu_icon);
		TextView title = ViewHolder.get(convertView, R.id.menu_title);
		ImageView indicator = ViewHolder.get(convertView, R.id.menu_indicator);
		MenuModel item = list.get(position);
		icon.setImageResource(item.getIconId());
		// The title is looked up from its resource id on each bind.
		title.setText(mContext.getResources().getString(item.getStrId()));
		// Set on every bind so a recycled first row does not leave its indicator showing at
		// another position.
		indicator.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
