/*
 * Adapter that keeps a growing list of UserObject. Each row shows the avatar, name, a status line,
 * the distance and an age badge styled by sex. The activity fills it through clear and addList and
 * then calls notifyDataSetChanged itself, since neither method does so.
 */
package com.calrenia.xiabanyue.activity.circle;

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
import com.calrenia.xiabanyue.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class CirclePersonListAdatper extends BaseAdapter {

	/**
	 * Backing list owned by the adapter. addList copies the elements in and ignores null, so the
	 * caller's list object is not kept.
	 */
	private List<UserObject> list = new ArrayList<UserObject>();

	private LayoutInflater mInflater;
	private Context mContext;

	public CirclePersonListAdatper(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in; otherwise the same view
			// is filled again for the new position.
			convertView = mInflater.inflate(
					R.layout.circle_person_adapter_item, null);
		}

		UserObject userObject = list.get(position);
		DLog.d("DEBUG", "name ==" + userObject.getName());
		ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView userdate = ViewHolder.get(convertView, R.id.userdate);
		TextView distance = ViewHolder.get(convertView, R.id.distance);
		TextView mAgeSexText = ViewHolder.get(convertView, R.id.user_age_sex);

		// When getUserDate is empty, a fixed prompt chosen by sex is shown instead. Sex 1 gets one
		// prompt and any other value gets the other.
		if (!TextUtils.isEmpty(userObject.getUserDate())) {
			userdate.setText(userObject.getUserDate());
		} else {
			if (userObject.getSex() == 1) {
				userdate.setText("好想找个美女聊聊天");
			} else {
				userdate.setText("好想找个帅哥聊聊天");
			}
		}
		distance.setText(userObject.getDistince());
		username.setText(userObject.getName());
		updateSexAgeView(mAgeSexText, userObject.getSex(), userObject.getAge());
		FinalBitmap.create(avatar.getContext()).displayAvatar(avatar, userObject.getHeadUrl());
		return convertView;
	}

	/**
	 * Sets the age as text, then picks the text colour, background and left icon by sex. Value 2
	 * uses the pink female resources; 1 and every other value use the blue male ones.
	 */
	private void updateSexAgeView(TextView mAgeSexText, int sex, int age) {
		Drawable d = null;
		Drawable bgDrawable = null;
		mAgeSexText.setText(age + "");
		if (sex == 1) {
			// 男
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			d = mContext.getResources().getDrawable(R.drawable.male_icon);
		} else if (sex == 2) {
			// 女
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.pink));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_female_bg);
			d = mContext.getResources().getDrawable(R.drawable.female_icon);
		} else {
			// 男
			mAgeSexText.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bgDrawable = mContext.getResources().getDrawable(
					R.drawable.userlist_sex_male_bg);
			d = mContext.getResources().getDrawable(R.drawable.male_icon);
		}
		// Every branch assigns d, so it is never null here. The bounds are required because
		// setCompoundDrawables draws with the drawable's current bounds rather than its intrinsic
		// size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		mAgeSexText.setBackgroundDrawable(bgDrawable);
		mAgeSexText.setCompoundDrawables(d, null, null, null);
	}

}
