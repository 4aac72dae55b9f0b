/*
 * Adapter that feeds a list view with UserObject rows. Callers append pages through addList, empty
 * them with clear, and then notify the view themselves, since neither method calls
 * notifyDataSetChanged. getView inflates a row layout when no recycled view is given, fills name,
 * distance, enterprise name and a status line, and passes the age/sex badge to updateSexAgeView,
 * which picks the colour, background and icon from the sex code.
 */
package com.calrenia.xiabanyue.activity.discorvery;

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

public class MyFollowedUserListAdapter extends BaseAdapter {

	/**
	 * Used both for inflating rows and for resolving colours and drawables in updateSexAgeView.
	 */
	private Context mContext;
	/**
	 * Rows are kept in insertion order; getItemId returns the position, so ids shift whenever the
	 * list is cleared and refilled.
	 */
	private List<UserObject> list = new ArrayList<UserObject>();

	public MyFollowedUserListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null page is ignored; duplicates are not filtered, so adding the same page twice shows its
	 * rows twice.
	 */
	public void addList(List<UserObject> datas) {
		if (datas != null) {
			list.addAll(datas);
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
		// Recycled rows keep the previous user's content, so every field below is set on each
		// call, including hiding the factory line when the enterprise name is empty.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_followed_user_list_adapter_item, null);
		}
		UserObject user = list.get(position);
		ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView distance = ViewHolder.get(convertView, R.id.distance);
		TextView userdate = ViewHolder.get(convertView, R.id.userdate);
		TextView factory = ViewHolder.get(convertView, R.id.factory);
		TextView mAgeSexText = ViewHolder.get(convertView,R.id.user_age_sex);
		distance.setText(user.getDistince());
		if (!TextUtils.isEmpty(user.getEnterpriseName())) {
			factory.setText(user.getEnterpriseName());
			factory.setVisibility(View.VISIBLE);
		} else {
			factory.setVisibility(View.GONE);
		}
		// An empty or null date falls back to a fixed line chosen by sex: only code 1 gets the
		// first text, and every other code, 0 included, gets the second.
		if (!TextUtils.isEmpty(user.getUserDate()))
			userdate.setText(user.getUserDate());
		else {
			if (user.getSex() == 1) {
				userdate.setText("好想找个美女聊聊天");
			} else {
				userdate.setText("好想找个帅哥聊聊天");
			}
		}
		username.setText(user.getName());
        updateSexAgeView(mAgeSexText,user.getSex(), user.getAge());
		FinalBitmap.create(avatar.getContext()).displayAvatar(avatar, user.getHeadUrl());
		return convertView;
	}
	
	/**
	 * Codes 1 and 2 get their own colour, background and icon. Any other code falls into the last
	 * branch, which repeats the code-1 styling, so sexDrawable is never null below.
	 */
	private void updateSexAgeView(TextView mAgeSexText,int sex, int age) {
		mAgeSexText.setText(String.valueOf(age));
		Drawable background = null;
		Drawable sexDrawable = null;
		if (sex == 1) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			sexDrawable = mContext.getResources().getDrawable(
					R.drawable.male_icon);
		} else if (sex == 2) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.pink));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_female_bg);
			sexDrawable = mContext.getResources().getDrawable(
					R.drawable.female_icon);
		} else {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			sexDrawable = mContext.getResources().getDrawable(
					R.drawable.male_icon);
		}

		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// minimum width and height first.
		sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(),
				sexDrawable.getMinimumHeight());
		
		mAgeSexText.setBackgroundDrawable(background);
		mAgeSexText.setCompoundDrawables(sexDrawable, null, null, null);
	}

}
