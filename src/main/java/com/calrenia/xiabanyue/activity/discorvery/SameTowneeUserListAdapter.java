/*
 * Supplies the rows for the same-hometown user list from an in-memory list of UserModel objects.
 * The activity appends pages with addList or empties the list with clear, then calls
 * notifyDataSetChanged itself. getView reuses a recycled row when one is given and fills it with
 * the hometown, an optional enterprise name, a status line, the name, an age badge styled by sex,
 * and an avatar loaded through FinalBitmap.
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
import com.calrenia.xiabanyue.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class SameTowneeUserListAdapter extends BaseAdapter {
	/**
	 * addList and clear change only this list and do not notify, so the caller must call
	 * notifyDataSetChanged.
	 */
	private List<UserModel> list = new ArrayList<UserModel>();
	private Context mContext;

	public SameTowneeUserListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * A null list is ignored, and items are appended in the order received.
	 */
	public void addList(List<UserModel> List) {
		if (List != null) {
			this.list.addAll(List);
		}
	}

	public void clear() {
		this.list.clear();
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
		// The row position doubles as the id, so ids are not stable after clear or reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is supplied, and it is inflated without
			// a parent.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.same_townee_user_list_adapter_item, null);
		}

		UserModel userObject = list.get(position);
		ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView city = ViewHolder.get(convertView, R.id.city);
		TextView factory = ViewHolder.get(convertView, R.id.factory);
		TextView userdate = ViewHolder.get(convertView, R.id.userdate);
		TextView mAgeSexText = ViewHolder.get(convertView, R.id.user_age_sex);
		city.setText(userObject.getHometown());
		if (!TextUtils.isEmpty(userObject.getEnterpriseName())) {
			factory.setText(userObject.getEnterpriseName());
			factory.setVisibility(View.VISIBLE);
		} else {
			factory.setVisibility(View.GONE);
		}
		// An empty user date is replaced by one of two fixed lines, chosen by whether sex is 1.
		if(!TextUtils.isEmpty(userObject.getUserDate())){
			userdate.setText(userObject.getUserDate());
		}else{
			if(userObject.getSex()==1){
				userdate.setText("好想找个美女聊聊天");
			}else{
				userdate.setText("好想找个帅哥聊聊天");
			}
		}
		username.setText(userObject.getName());

		updateSexAgeView(mAgeSexText, userObject.getSex(), userObject.getAge());

		FinalBitmap.create(avatar.getContext()).displayAvatar(avatar, userObject.getHeadUrl());
		return convertView;
	}
	
	/**
	 * Sex 1 gets blue text with the male background and icon, and sex 2 gets pink with the female
	 * ones. Any other value falls back to the sex 1 styling. The age is always shown as text.
	 */
	private void updateSexAgeView(TextView mAgeSexText, int sex, int age) {
		mAgeSexText.setText(String.valueOf(age));

		Drawable bgDrawable;
		Drawable leftIcon;
		if (sex == 1) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources()
					.getDrawable(R.drawable.male_icon);
		} else if (sex == 2) {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.pink));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_female_bg);
			leftIcon = mContext.getResources().getDrawable(
					R.drawable.female_icon);
		} else {
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources()
					.getDrawable(R.drawable.male_icon);
		}

		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
		// to the icon's minimum size first. Without them the icon would not appear.
		leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(),
				leftIcon.getMinimumHeight());

		mAgeSexText.setBackgroundDrawable(bgDrawable);
		mAgeSexText.setCompoundDrawables(leftIcon, null, null, null);
	}
}
