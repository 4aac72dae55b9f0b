/*
 * Shows one flat list of circles in which the first myCount entries are the user's own and the
 * rest are joined ones. The section titles are placed by row position, not stored in the data. The
 * host fills the list with clear and addCircles, sets both counts and then calls
 * notifyDataSetChanged. The counts must match the order of the list, or the titles land on the
 * wrong rows.
 */
package com.calrenia.xiabanyue.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own groups followed by the groups joined. The first row of each part carries a
 * section title with the part's count.
 */
public class CircleListAdapter extends BaseAdapter {

	private Context context;
	private List<CircleModel> circles = new ArrayList<CircleModel>();
	/**
	 * Number of leading entries that are the user's own, and so also the position of the first
	 * joined entry.
	 */
	private int myCount;
	/**
	 * Used only inside the joined-groups title text; it never decides where a row goes.
	 */
	private int addCount;

	public CircleListAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		circles.clear();
	}

	public void addCircles(List<CircleModel> list) {
		if (list != null) {
			circles.addAll(list);
		}
	}

	public void setMyCount(int myCount) {
		this.myCount = myCount;
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_item_circle, 0);
		CircleModel circle = circles.get(position);
		TextView section = holder.findView(R.id.tv_section);
		// With myCount 3, row 0 gets the own-groups title and row 3 gets the joined title. With
		// myCount 0 the first test fails and row 0 matches the second, so the list opens with the
		// joined title.
		if (position == 0 && myCount > 0) {
			section.setText("我创建的群组(" + myCount + ")");
			section.setVisibility(View.VISIBLE);
		} else if (position == myCount) {
			section.setText("我加入的群组(" + addCount + ")");
			section.setVisibility(View.VISIBLE);
		} else {
			// Rows are recycled, so a title left visible from an earlier row must be hidden here.
			section.setVisibility(View.GONE);
		}
		holder.setText2(R.id.tv_name, circle.getName());
		SimpleDraweeView avatar = holder.findView(R.id.avatar);
		if (!TextUtils.isEmpty(circle.getPicUrl())) {
			avatar.setImageURI(Uri.parse(circle.getPicUrl()));
		}
		return holder.getConvertView();
	}
}
