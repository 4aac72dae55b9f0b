/*
 * Shows messages as rows with the sender's avatar, a relative time and the content text. The rows
 * are backed by a list that addMessages only appends to. On first inflation ViewUtils.inject fills
 * the holder's @ViewInject fields from the new row, and the holder is kept in the view tag for
 * reuse.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MessageModel> messages = new ArrayList<MessageModel>();
	private LayoutInflater inflater;

	public MessageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addMessages(List<MessageModel> messageModels) {
		if (null != messageModels) {
			this.messages.addAll(messageModels);
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the row root's layout parameters
			// while leaving attachment to the list.
			convertView = inflater.inflate(R.layout.list_item_message, parent, false);
			holder = new MessageViewHolder();
            ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		MessageModel messageModel = messages.get(position);

		// The stored message time is shown through DateUtils.formatTimeAgo rather than raw.
		holder.timeView.setText(DateUtils.formatTimeAgo(messageModel.getMessageTime()));
		holder.contentView.setText(messageModel.getContent());

		if (!TextUtils.isEmpty(messageModel.getSendUrl())) {
			holder.avatar.setImageURI(Uri.parse(messageModel.getSendUrl()));
		}
		return convertView;
	}

	/**
	 * Each annotation names the view id its field is filled from during injection.
	 */
	public static class MessageViewHolder {

        @ViewInject(R.id.avatar_view)
        public SimpleDraweeView avatar;

        @ViewInject(R.id.time_view)
		public TextView timeView;

        @ViewInject(R.id.content_view)
		public TextView contentView;

	}
}
