/*
 * Holds a list of users and renders each row with avatar, name, distance, optional company, a
 * status line and an age badge styled by sex. addList appends (a null list is ignored) and clear
 * empties the list; neither notifies the view, so the caller must call notifyDataSetChanged.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.model.UserObject;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserObject> list = new ArrayList<UserObject>();

	public AddFriendAdapter(Context context) {
		mContext = context;
	}

	public void addList(List<UserObject> list) {
		if (null != list) {
			this.list.addAll(list);
		}
	}

	public void clear() {
		list.clear();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.add_friend_adapter_item, null);
		}
		UserObject userObject = list.get(position);
		ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView distance = ViewHolder.get(convertView, R.id.distance);
		TextView factory = ViewHolder.get(convertView, R.id.factory);
		TextView userdate = ViewHolder.get(convertView, R.id.userdate);
		TextView mAgeSexText = ViewHolder.get(convertView, R.id.user_age_sex);
		distance.setText(userObject.getDistince());
		// The company line is hidden when empty. Setting visibility in both branches matters
		// because rows are recycled and would otherwise keep an earlier user's state.
		if (!TextUtils.isEmpty(userObject.getEnterpriseName())) {
			factory.setText(userObject.getEnterpriseName());
			factory.setVisibility(View.VISIBLE);
		} else {
			factory.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(userObject.getUserDate())) {
			userdate.setText(userObject.getUserDate());
		} else {
			// When there is no user text, the fallback status depends on sex: 1 gets the first
			// phrase, and every other value, including unknown ones, gets the second.
			if (userObject.getSex() == 1) {
				userdate.setText("好想找个美女聊聊天");
			} else {
				userdate.setText("好想找个帅哥聊聊天");
			}
		}
		username.setText(userObject.getName());

		updateSexAgeView(mAgeSexText, userObject.getSex(), userObject.getAge());

		// The avatar is loaded through a FinalBitmap obtained from the row's own context on every
		// bind.
		FinalBitmap.create(avatar.getContext()).displayAvatar(avatar, userObject.getHeadUrl());
		return convertView;
	}

	/**
	 * Shows the age as text. Sex 1 gives blue text with the male background and icon, and 2 gives
	 * pink with the female ones. Any other value falls back to the male styling, so a badge is
	 * always styled.
	 */
	private void updateSexAgeView(TextView mAgeSexText, int sex, int age) {

		mAgeSexText.setText(String.valueOf(age));
		Drawable bgDrawable;
		Drawable leftIcon;

		if (sex == 1) { // 1,男 2,女

			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.male_icon);
		} else if(sex == 2){

			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.pink));
			bgDrawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_female_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.female_icon);
		} else {
			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.male_icon);
		}

		// setCompoundDrawables draws nothing unless the drawable has bounds, so the icon's minimum
		// size is applied first.
		leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(),
				leftIcon.getMinimumHeight());

		mAgeSexText.setBackgroundDrawable(bgDrawable);
		mAgeSexText.setCompoundDrawables(leftIcon, null, null, null);


	}
}
