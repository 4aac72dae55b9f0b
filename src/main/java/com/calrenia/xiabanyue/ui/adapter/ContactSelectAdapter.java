/*
 * Lists candidate contacts to add, each row showing a name, an enterprise, an avatar, and either a
 * checkbox or a fixed status label. The codes array given at construction holds user codes that
 * are already present, and matching rows show the label instead of the checkbox. Which rows look
 * selected comes from the static ContactsAddActivity.selectedUsers collection, which this adapter
 * only reads. Users arrive through addUsers, and rows are recycled through a holder stored in the
 * view tag.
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
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsAddActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case no row is marked as already added.
	 */
	private String codes[];

	private List<UserModel> users = new ArrayList<UserModel>();
	private LayoutInflater inflater;

	public ContactSelectAdapter(Context context, String codes[]) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.codes = codes;
	}

	public void clear() {
		users.clear();
	}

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
		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_contact_select, null);
			holder = new ContactViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar_view);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.statusView = (TextView) convertView.findViewById(R.id.status_view);
			holder.enterpriseView = (TextView) convertView.findViewById(R.id.enterprise_view);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		UserModel user = users.get(position);
		holder.nameView.setText(user.getName());
		holder.enterpriseView.setText(user.getEnterpriseName());

		// TextUtils.equals treats two nulls as equal, so a user with no code matches a null entry
		// in codes. For example, with codes {"u1","u2"} a user coded "u2" sets isExist, which
		// hides the checkbox and shows the label.
		boolean isExist = false;
		if (null != codes) {
			for (int i = 0; i < codes.length; i++) {
				if (TextUtils.equals(codes[i], user.getUserCode())) {
					isExist = true;
				}
			}
		}

		if (isExist) {
			holder.checkBox.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText("已添加");
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.GONE);
		}

		// Selected state is set even when the checkbox is hidden, so the row stays correct when it
		// is reused for another user.
		if (ContactsAddActivity.selectedUsers.contains(user)) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}

		if (!TextUtils.isEmpty(user.getHeadUrl())) {
			holder.avatar.setImageURI(Uri.parse(user.getHeadUrl()));
		}
		return convertView;
	}

	public class ContactViewHolder {
		public SimpleDraweeView avatar;
		public ImageView checkBox;
		public TextView nameView;
		public TextView statusView;
		public TextView enterpriseView;
	}
}
