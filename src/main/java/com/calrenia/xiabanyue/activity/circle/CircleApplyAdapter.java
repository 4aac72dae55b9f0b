/*
 * Adapts a list of circle join requests to rows showing avatar, name, request text, relative time
 * and description. Each row's buttons depend on the approval status. Status 0 shows agree and
 * ignore, wired to the listener set through setOnCircleApplyItemButtonClickListener; statuses 1
 * and 2 hide agree and show a disabled ignore button labelled with the outcome. The backing list
 * grows only through addList and empties through clear.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.impl.OnCircleApplyItemButtonClickListener;
import com.calrenia.xiabanyue.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleApplyAdapter extends BaseAdapter {
	/**
	 * May be null; clicks are dropped until a listener is set.
	 */
	private OnCircleApplyItemButtonClickListener onCircleApplyItemButtonClickListener;
	private List<CircleApplyModel> list = new ArrayList<CircleApplyModel>();
	private LayoutInflater mInflater;

	public CircleApplyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setOnCircleApplyItemButtonClickListener(
			OnCircleApplyItemButtonClickListener onCircleApplyItemButtonClickListener) {
		this.onCircleApplyItemButtonClickListener = onCircleApplyItemButtonClickListener;
	}

	/**
	 * Appends to the existing rows and ignores null; neither this nor clear calls
	 * notifyDataSetChanged.
	 */
	public void addList(List<CircleApplyModel> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * Returns the live backing list, so changes made to it alter the adapter's rows.
	 */
	public List<CircleApplyModel> getList() {
		return list;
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
		// Ids are positions, so they shift when the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so each branch below must reset every view it touches.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.circle_apply_item, null);
		}
		final CircleApplyModel circleApplyModel = list.get(position);
		ImageView imgAvatar = ViewHolder.get(convertView,
				R.id.img_friend_icon);
		TextView tvNickName = ViewHolder.get(convertView,
				R.id.text_friend_nickname);
		TextView tvContent = ViewHolder.get(convertView,
				R.id.text_friend_context);
		TextView tvTime = ViewHolder.get(convertView,
				R.id.text_friend_time);
		TextView tvDesc = ViewHolder.get(convertView, R.id.text_desc);
		Button btnAgree = ViewHolder.get(convertView,
				R.id.btn_agree);
		Button btnIgnore = ViewHolder.get(convertView,
				R.id.btn_ignore);
		FinalBitmap.create(imgAvatar.getContext()).displayAvatar(imgAvatar,
				circleApplyModel.getApplyUserImage());
		tvNickName.setText(circleApplyModel.getApplyUserName());
		// Status 0 restores visibility and enabled state because a recycled row from status 1 or 2
		// may have agree hidden and ignore disabled.
		if (circleApplyModel.getApprovalStatus() == 0) {
			btnAgree.setVisibility(View.VISIBLE);
			btnAgree.setText("同意");
			btnAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives the model captured for this position, not the position
					// itself.
					if (onCircleApplyItemButtonClickListener != null)
						onCircleApplyItemButtonClickListener
								.onClickAgree(circleApplyModel);
				}
			});
			btnIgnore.setVisibility(View.VISIBLE);
			btnIgnore.setEnabled(true);
			btnIgnore.setText("忽略");
			btnIgnore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCircleApplyItemButtonClickListener != null)
						onCircleApplyItemButtonClickListener
								.onClickIgnore(circleApplyModel);
				}
			});
			tvContent.setText("申请加入[" + circleApplyModel.getCircleName()
					+ "]");
		} else if (circleApplyModel.getApprovalStatus() == 1) {
			btnAgree.setVisibility(View.GONE);
			btnIgnore.setText("已同意");
			btnIgnore.setEnabled(false);
			tvContent.setText("申请加入[" + circleApplyModel.getCircleName()
					+ "]");
		} else if (circleApplyModel.getApprovalStatus() == 2) {
			btnAgree.setVisibility(View.GONE);
			btnIgnore.setText("已忽略");
			btnIgnore.setEnabled(false);
			tvContent.setText("申请加入[" + circleApplyModel.getCircleName()
					+ "]");

		}
		// An empty date or description clears the text so a recycled row doesn't keep old values.
		if (!TextUtils.isEmpty(circleApplyModel.getApplyDate())) {
			tvTime.setText(TimeUtils.getRelativeTime(circleApplyModel.getApplyDate()));
		} else {
			tvTime.setText("");
		}
		if (!TextUtils.isEmpty(circleApplyModel.getApplyDesc())) {
			tvDesc.setText(circleApplyModel.getApplyDesc());
		} else {
			tvDesc.setText("");
		}

		return convertView;
	}

}
