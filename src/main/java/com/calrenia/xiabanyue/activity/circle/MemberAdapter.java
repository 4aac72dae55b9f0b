/*
 * Abstract list adapter for circle members; subclasses supply how to read the avatar URL and name
 * from their user type. The status value decides how many cells appear. For -1 and unlisted values
 * every member is shown, and for 3, 5 and 6 at most five members. For 1, 2 and 4 at most four
 * members are shown, plus a last action cell labelled 设置 for status 1 or 管理 for 2 and 4. Tapping a
 * member cell opens HomePageActivity for that user's code.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.IntentCom;

import java.util.List;

public abstract class MemberAdapter<T extends UserObject> extends BaseAdapter {

	private Context context;

	private List<T> data;

	private class Holder {
		public ImageView avatar;
		public TextView age;
		public TextView usrname;
	}

	/**
	 * Mode flag read by getCount and getView; after setStatus the list only reflects the change
	 * once notifyDataSetChanged is called.
	 */
	private int status;

	public MemberAdapter(List<T> data, Context context, int status) {
		this.data = data;
		this.context = context;
		this.status = status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getCount() {

		// With 3 members, status 1 yields 4 cells and status 3 yields 3; with 7 members both yield
		// 5, and the status 1 list shows members 0 to 3 plus the action cell.
		if (status == -1) {
			return data.size();
		} else if (status == 1 || status == 2 || status == 4) {
			// one extra cell for the settings/manage entry
			return data.size() < 5 ? data.size() + 1 : 5;
		} else if (status == 3 || status == 5 || status == 6) {
			return data.size() < 5 ? data.size() : 5;
		} else {
			return data.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated once and the Holder is kept as the tag, so a recycled row reuses its
		// child views; each branch below resets the texts and images that row may still carry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_member_item, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.usrname = (TextView) convertView.findViewById(R.id.usrname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The action cell always takes the last position, so with 7 members and status 2, position
		// 4 shows 管理 instead of the fifth member.
		if ((status == 1 || status == 2 || status == 4) && position == getCount() - 1) {
			if (status == 1) {
				FinalBitmap.create(holder.avatar.getContext()).displayAvatar(holder.avatar, "");
				holder.usrname.setText("设置");
				holder.avatar.setImageResource(R.drawable.circle_info_admin);
				holder.age.setBackgroundDrawable(null);
				holder.age.setCompoundDrawables(null, null, null, null);
				holder.age.setText(" ");
			} else {
				FinalBitmap.create(holder.avatar.getContext()).displayAvatar(holder.avatar, "");
				holder.usrname.setText("管理");
				holder.age.setCompoundDrawables(null, null, null, null);
				holder.avatar.setImageResource(R.drawable.circle_info_admin);
				holder.age.setBackgroundDrawable(null);
				holder.age.setText(" ");
			}
			holder.usrname.setTextColor(context.getResources().getColor(R.color.text_color));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}

			});
		} else {
			final T t = data.get(position);
			FinalBitmap.create(context).displayAvatar(holder.avatar, getUrl(t));
			holder.usrname.setText(getName(t));
			holder.usrname.setTextColor(context.getResources().getColor(R.color.msg_content));
			holder.age.setVisibility(View.GONE);
			// The listener captures this row's user and is replaced on every bind, so a recycled
			// row opens the right home page.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HomePageActivity.class);
					intent.putExtra("user_code", t.getUserCode());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	public abstract String getUrl(T data);

	public abstract String getUsrCode(T data);

	public abstract int getSex(T data);

	public abstract int getAge(T data);

	public abstract String getName(T data);
}
