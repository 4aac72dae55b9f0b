/*
 * Shows conversation summaries, each row carrying the last message's time and text, an unread
 * badge, and a title and icon chosen by row position. setConversations swaps in the caller's list
 * object instead of appending, and does not notify the view. getView recycles rows through a
 * holder kept in the row's tag. It resets the time, badge, title, content and icon on every bind,
 * because a recycled row still holds the previous conversation's values.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.ConversationModel;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ConversationModel> conversations = new ArrayList<>();

    public ConversationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current list. Otherwise the adapter holds the given list object
     * itself, so later changes the caller makes to it appear on the next redraw.
     */
    public void setConversations(List<ConversationModel> models) {
        if (models != null)
            this.conversations = models;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_conversation, null);

            holder = new ConversationHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_hint_icon);
            holder.title = (TextView) convertView.findViewById(R.id.txt_conversation_title);
            holder.content = (TextView) convertView.findViewById(R.id.txt_conversation_content);
            holder.time = (TextView) convertView.findViewById(R.id.txt_comment_date);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.txt_unread_count);
            convertView.setTag(holder);
        } else {
            holder = (ConversationHolder) convertView.getTag();
        }

        ConversationModel model = conversations.get(position);
        MessageModel messageModel = model.getLastMessageModel();

        // A missing last message and a zero timestamp both blank and hide the time. INVISIBLE
        // rather than GONE keeps the row's space, so the layout does not shift.
        if (messageModel != null && messageModel.getMessageTime() != 0) {
            holder.time.setText(DateUtils.formatDayOrDate(messageModel.getMessageTime()));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setText("");
            holder.time.setVisibility(View.INVISIBLE);
        }

        // Counts above 99 are capped in the badge text: 150 shows "99+", while 7 shows "7".
        long count = model.getUnReadCount();
        String unreadcount;
        if (count > 99) {
            unreadcount = "99+";
        } else {
            unreadcount = String.valueOf(count);
        }

        // A count of zero or less hides the badge without changing its text; only a positive count
        // shows it with the new text.
        if (count > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(unreadcount);
        } else {
            holder.unreadCount.setVisibility(View.INVISIBLE);
        }

        // The first row shows message notices, the others system notices
        if (position == 0) {
            holder.title.setText("消息通知");
            // With no last message, the content falls back to a fixed placeholder string for this
            // row type; the second branch does the same with its own placeholder.
            if (messageModel != null) {
                holder.content.setText(messageModel.getContent());
            } else
                holder.content.setText("暂无消息通知");

            holder.icon.setImageResource(R.drawable.msg_notice_yellow);

        } else {
            holder.title.setText("系统通知");
            if (messageModel != null) {
                holder.content.setText(messageModel.getContent());
            } else {
                holder.content.setText("暂无系统通知");
            }
            holder.icon.setImageResource(R.drawable.msg_notice_blue);
        }

        return convertView;
    }

    class ConversationHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView unreadCount;
    }
}
