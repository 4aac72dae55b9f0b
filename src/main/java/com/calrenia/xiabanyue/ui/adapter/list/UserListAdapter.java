/*
 * Binds user summaries into rows of R.layout.list_item_user through the shared ViewHolder. The
 * host appends pages with addData or empties the list with clearData, and then calls
 * notifyDataSetChanged itself. getView fills the text fields, hides the update time and shows the
 * VIP badge based on the user's level.
 */
package com.calrenia.xiabanyue.ui.adapter.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.ui.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users: avatar, nickname, age, constellation and factory.
 */
public class UserListAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleUserModel> users = new ArrayList<SimpleUserModel>();

	public UserListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored, so a failed or empty response leaves the rows unchanged.
	 */
	public void addData(List<SimpleUserModel> list) {
		if (list != null) {
			users.addAll(list);
		}
	}

	public void clearData() {
		users.clear();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_item_user, 0);
		SimpleUserModel user = users.get(position);
		holder.setText2(R.id.user_name, user.getNickName());
		// The age is turned into a string before it is handed to setText2.
		holder.setText2(R.id.txt_age, String.valueOf(user.getAge()));
		// The constellation suffix is appended even when the constellation value is empty.
		holder.setText2(R.id.txt_constellation, user.getConstellation() + "座");
		holder.setText2(R.id.txt_enterprise_name, user.getEnterpriseName());
		// The update-time view is always hidden in this list.
		holder.findView(R.id.txt_update_time).setVisibility(View.GONE);
		// The badge is shown only for a level above 0, and a recycled row loses it again for users
		// at level 0.
		holder.findView(R.id.img_vip).setVisibility(user.getVipLvl() > 0 ? View.VISIBLE : View.GONE);
		SimpleDraweeView avatar = holder.findView(R.id.view_head);
		// The avatar is set only when a URL is present.
		if (!TextUtils.isEmpty(user.getHeadUrl())) {
			avatar.setImageURI(Uri.parse(user.getHeadUrl()));
		}
		return holder.getConvertView();
	}
}
