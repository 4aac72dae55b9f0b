/*
 * Backs the fans list with an in-memory list of UserObject rows. The activity fills it with
 * addList, empties it with clear and must call notifyDataSetChanged itself. getView inflates the
 * row layout when no view is recycled, then fills avatar, name, distance, company, a status line
 * and an age badge styled by sex.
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

/**
 * @name: 关注我的人 Adapter
 */
public class MyFansUserListAdapter extends BaseAdapter
{
	/**
	 * Starts empty and is never null; addList and clear change it without notifying the list view.
	 */
	private List<UserObject> list = new ArrayList<UserObject>();
	private Context mContext;

	public MyFansUserListAdapter(Context context)
	{
		mContext = context;
	}

	public void addList(List<UserObject> list)
	{
		// A null item list is ignored, so a reply without items adds no rows.
		if (list != null)
		{
			this.list.addAll(list);
		}
	}

	public void clear()
	{
		list.clear();
	}

	@Override public int getCount()
	{
		return list.size();
	}

	@Override public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override public long getItemId(int position)
	{
		// Ids are list positions, not user codes.
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, and every field below is set on each call, so values from an
		// earlier user do not stay behind.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_fans_user_list_adapter_item, null);
		}
		UserObject userObject = list.get(position);
		ImageView avatar = (ImageView)ViewHolder.get(convertView, R.id.avatar);
		TextView username = (TextView)ViewHolder.get(convertView, R.id.username);
		TextView distance = (TextView)ViewHolder.get(convertView, R.id.distance);
		TextView factory = (TextView)ViewHolder.get(convertView, R.id.factory);
		TextView userdate = (TextView)ViewHolder.get(convertView, R.id.userdate);
		TextView mAgeSexText = (TextView)ViewHolder.get(convertView, R.id.user_age_sex);
		distance.setText(userObject.getDistince());
		// The company line is hidden rather than left blank when the name is empty.
		if (!TextUtils.isEmpty(userObject.getEnterpriseName()))
		{
			factory.setText(userObject.getEnterpriseName());
			factory.setVisibility(View.VISIBLE);
		}
		else
		{
			factory.setVisibility(View.GONE);
		}
		// When the user date is empty a fixed line is shown instead: sex 1 gets the first text and
		// every other sex value gets the second.
		if (!TextUtils.isEmpty(userObject.getUserDate()))
		{
			userdate.setText(userObject.getUserDate());
		}
		else
		{
			if (userObject.getSex() == 1)
			{
				userdate.setText("好想找个美女聊聊天");
			}
			else
			{
				userdate.setText("好想找个帅哥聊聊天");
			}
		}
		username.setText(userObject.getName());
		updateSexAgeView(mAgeSexText, userObject.getSex(), userObject.getAge());
		FinalBitmap.create(avatar.getContext()).displayAvatar(avatar, userObject.getHeadUrl());
		return convertView;
	}

	/**
	 * Sets the age as text, then colour, background and left icon by sex; sex 1 and any value
	 * other than 2 share the blue style, and only 2 gets the pink style.
	 */
	private void updateSexAgeView(TextView mAgeSexText, int sex, int age)
	{
		Drawable drawable = null;
		Drawable leftIcon = null;
		mAgeSexText.setText(String.valueOf(age));
		if (sex == 1)
		{
			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.blue));
			drawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.male_icon);
		}
		else if (sex == 2)
		{
			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.pink));
			drawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_female_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.female_icon);
		}
		else
		{
			mAgeSexText.setTextColor(mContext.getResources().getColor(R.color.blue));
			drawable = mContext.getResources().getDrawable(R.drawable.userlist_sex_male_bg);
			leftIcon = mContext.getResources().getDrawable(R.drawable.male_icon);
		}
		// The bounds must be set, because setCompoundDrawables draws a drawable only within the
		// bounds it already has.
		leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
		mAgeSexText.setBackgroundDrawable(drawable);
		mAgeSexText.setCompoundDrawables(leftIcon, null, null, null);
	}
}
