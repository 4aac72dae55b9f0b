/*
 * Lists users for removal as rows showing a name, an avatar and a checkbox icon, with the data
 * coming from addUsers. Each row's selected state comes from the static
 * ContactsDeleteActivity.selectedUsers collection. getView only reads that collection, so the
 * activity must update it and refresh the list before a tap shows. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsDeleteActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ContactDeleteAdapter extends BaseAdapter {

	private Context context;

	private List<UserModel> users = new ArrayList<UserModel>();
	private LayoutInflater inflater;

	public ContactDeleteAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void clear() {
		users.clear();
	}

	/**
	 * Appends rather than replaces, ignores a null list and does not notify the list view, so call
	 * clear first to reload.
	 */
	public void addUsers(List<UserModel> users) {
		if (null != users) {
			this.users.addAll(users);
		}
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
		DeleteViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_contact_select, null);
			holder = new DeleteViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar_view);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			convertView.setTag(holder);
		} else {
			holder = (DeleteViewHolder) convertView.getTag();
		}

		UserModel user = users.get(position);
		holder.nameView.setText(user.getName());

		// A user whose admin flag equals 1 gets no checkbox, so that row offers no selection. Both
		// branches set visibility because a recycled row may still carry the previous user's
		// state.
		if (user.getIsAdmin() == 1) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		// Selection is found with contains, so it relies on UserModel equality against the
		// activity's shared collection.
		if (ContactsDeleteActivity.selectedUsers.contains(user)) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}

		if (!TextUtils.isEmpty(user.getHeadUrl())) {
			holder.avatar.setImageURI(Uri.parse(user.getHeadUrl()));
		}
		return convertView;
	}

	public class DeleteViewHolder {
		public SimpleDraweeView avatar;
		public ImageView checkBox;
		public TextView nameView;
	}
}
