/*
 * Lists messages, each row showing a formatted time and the content. addMessages appends non-null
 * lists and does not notify the view. Rows are inflated against the parent without attaching.
 * xUtils injection then fills the holder's annotated fields, and the holder is kept in the tag so
 * recycled rows skip the lookup.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.util.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageModel> messages = new ArrayList<>();

    public MessageAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void addMessages(List<MessageModel> messageModels) {
        if (messageModels != null)
            messages.addAll(messageModels);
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
        MessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_message, parent, false);

            holder = new MessageHolder();
            ViewUtils.inject(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        MessageModel model = messages.get(position);
        // DateUtils.formatDayOrDate turns the stored message time into display text. Both views
        // are set on every bind, so a recycled row shows only the current message.
        holder.time.setText(DateUtils.formatDayOrDate(model.getMessageTime()));
        holder.content.setText(model.getContent());

        return convertView;
    }

    /**
     * Injection fills these public fields from the date and content view ids named in the
     * annotations.
     */
    public static class MessageHolder {
        @ViewInject(R.id.txt_comment_date)
        public TextView time;
        @ViewInject(R.id.txt_comment_content)
        public TextView content;
    }
}
