/*
 * Holds the notification rows for the list: pages are appended through addList and dropped through
 * clear, and the caller calls notifyDataSetChanged after either. getView reuses recycled rows and
 * fills the avatar, name, relative time, remark and an action text derived from the type code.
 */
package com.calrenia.xiabanyue.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.model.NotifyModel;
import com.calrenia.xiabanyue.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private List<NotifyModel> list = new ArrayList<NotifyModel>();
	private LayoutInflater mInflater;
	private Context mContext;

	public NoticeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null page is ignored, so an absent items field adds nothing.
	 */
	public void addList(List<NotifyModel> data) {
		if (data != null)
			list.addAll(data);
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
		// Ids are the positions themselves, so they do not follow an item across clear and reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Rows are inflated without a parent, and only recycled rows skip inflation; every
			// field is set on each call, so a reused row shows no stale data.
			convertView = mInflater.inflate(R.layout.msg_notify_item, null);
		}
		ImageView imgAvatar = ViewHolder.get(convertView, R.id.img_avatar);
		TextView tvUserName = ViewHolder.get(convertView, R.id.tv_username);
		TextView tvOptDesc = ViewHolder.get(convertView, R.id.tv_optdesc);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvRemark = ViewHolder.get(convertView, R.id.tv_remark);
		NotifyModel item = list.get(position);
		FinalBitmap.create(mContext).displayAvatar(imgAvatar, item.getFriendHeadUrl());
		tvUserName.setText(item.getFriendName());
		tvTime.setText(TimeUtils.describeTime(item.getNotifyTime()));
		tvRemark.setText(item.getRemark());
		tvOptDesc.setText(getNotifyType(item.getOptType()));
		return convertView;
	}

	/**
	 * Maps the four handled type codes to fixed text; any other code yields an empty string,
	 * leaving the description blank.
	 */
	private String getNotifyType(int type) {
		String desc = "";
		switch (type) {
		case 6:
			desc = "关注了您";
			break;
		case 5:
			desc = "给您送了一个礼物";
			break;
		case 1:
			desc = "邀您下班约";
			break;
		case 2:
			desc = "查看了您的主页";
			break;
		}
		return desc;
	}

}
