/*
 * Shows nearby users in a recycled list: avatar, name, distance, optional company name, a status
 * line, and an age badge styled by sex. Rows are inflated only when no convertView is given, and
 * child views are looked up through ViewHolder.get on every call. Every field is set on each call
 * so a recycled row shows nothing from the user it showed before. Data is appended with addList
 * and removed with clear.
 */
package com.calrenia.xiabanyue.adapter;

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
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleAdapter extends BaseAdapter {

	private Context mContext;

	private List<UserObject> list = new ArrayList<UserObject>();

	public NearPeopleAdapter(Context context) {
		this.mContext = context;
	}

	public void addList(List<UserObject> list) {
		if (list != null) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nearpeople_item, null);
		}
		UserObject userObject = list.get(position);

		// This logs each user's name every time a row is bound.
		DLog.d("DEBUG", "name ==" + userObject.getName());
		ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView tvUsername = ViewHolder.get(convertView, R.id.username);
		TextView distance = ViewHolder.get(convertView, R.id.distance);
		TextView mFactoryView = ViewHolder.get(convertView, R.id.factory);
		TextView userdate = ViewHolder.get(convertView, R.id.userdate);
		TextView mAgeSexText = ViewHolder.get(convertView, R.id.user_age_sex);

		// The distance text is shown as the model supplies it, with no formatting.
		distance.setText(userObject.getDistince());
		
		// Both branches set visibility, so a row hidden for one user becomes visible again when
		// recycled for a user who has a company name.
		if (!TextUtils.isEmpty(userObject.getEnterpriseName())) {
			mFactoryView.setText(userObject.getEnterpriseName());
			mFactoryView.setVisibility(View.VISIBLE);
		} else {
			mFactoryView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(userObject.getUserDate())) {
			userdate.setText(userObject.getUserDate());
		} else {
			// When no status line is set, only sex 1 gets the first default line; sex 2 and any
			// other value share the second.
			switch (userObject.getSex()) {
			case 1:
				userdate.setText("好想找个美女聊聊天");
				break;
			case 2:
				userdate.setText("好想找个帅哥聊聊天");
				break;
			default:
				userdate.setText("好想找个帅哥聊聊天");
				break;
			}
		}
		
		tvUsername.setText(userObject.getName());
		updateSexAgeView(mAgeSexText, userObject.getSex(), userObject.getAge());
		WorkApp.finalBitmap.displayAvatar(avatar, userObject.getHeadUrl());
		return convertView;
	}

	/**
	 * The age is written as plain text and the sex picks the colour, background and icon. Sex 1
	 * gives blue with the male drawables, 2 gives pink with the female ones, and any other value
	 * falls back to the sex-1 style.
	 */
	private void updateSexAgeView(TextView mAgeSexText, int sex,int age) {
		mAgeSexText.setText(String.valueOf(age));
		Drawable background = null;
		Drawable sexIcon = null;
		if (sex == 1) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			sexIcon = mContext.getResources().getDrawable(
					R.drawable.male_icon);
		} else if (sex == 2) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.pink));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_female_bg);
			sexIcon = mContext.getResources().getDrawable(
					R.drawable.female_icon);
		}else {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			background = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			sexIcon = mContext.getResources().getDrawable(
					R.drawable.male_icon);
		}

		// setCompoundDrawables draws only within the bounds already set, so without this the icon
		// would have zero size. sexIcon is assigned in every branch above, so it is never null
		// here.
		sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(),
				sexIcon.getMinimumHeight());
		mAgeSexText.setBackgroundDrawable(background);
		mAgeSexText.setCompoundDrawables(sexIcon, null, null, null);
	}
}
