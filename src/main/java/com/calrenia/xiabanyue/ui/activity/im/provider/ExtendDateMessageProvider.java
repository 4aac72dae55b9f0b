/*
 * Renders date-invitation messages in a conversation. newView inflates the invitation layout and
 * tags it with a ViewHolder for its single text view. bindView picks the sent or received bubble
 * and shows the message's content string. Every preview summary is the same fixed invitation label
 * whatever the message says. The click and long-click callbacks reach handlers that do nothing.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import com.calrenia.xiabanyue.R;

@ProviderTag(messageContent = ExtendDateMessageContent.class,showPortrait = true, showProgress = false, showSummaryWithName = true, centerInHorizontal = false)
public class ExtendDateMessageProvider extends IContainerItemProvider.MessageProvider<ExtendDateMessageContent> {

    @Override
    public void bindView(View v, int position, ExtendDateMessageContent content, UIMessage message) {
        bindContent(v, position, content,message);

    }

    @Override
    public Spannable getContentSummary(ExtendDateMessageContent data) {

        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ExtendDateMessageContent content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendDateMessageContent content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    public Spannable buildSummary(ExtendDateMessageContent content){

        // The content argument is never read, so every invitation shows an identical preview.
        return new SpannableString("[下班约邀请]");
    }

    public void bindContent(View v, int position, ExtendDateMessageContent content, UIMessage message){


        // The holder is the one newView attached, and it holds only the text view.
        ViewHolder holder = (ViewHolder) v.getTag();


        ExtendDateMessageContent imMessageContent = content;

        if (content != null){

            // A direction other than SEND or RECEIVE leaves the view's existing background in
            // place.
            if (message.getMessageDirection() == Message.MessageDirection.SEND){// 消息方向，自己发送的

                v.setBackgroundResource(R.drawable.im_bubble_send);

            }else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE){

                v.setBackgroundResource(R.drawable.im_bubble_receive);

            }

            // Null or empty content skips setText, so the text view keeps whatever it showed
            // before.
            if(!TextUtils.isEmpty(imMessageContent.getContent())) {
                holder.text.setText(imMessageContent.getContent());
            }

        }
    }

    public void handleClick(View view, int position, ExtendDateMessageContent content, UIMessage message){

        //点击事件

    }

    public void handleLongClick(View view, int position, ExtendDateMessageContent content, UIMessage message){

        //长按事件

    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_date_message, null);

        ViewHolder holder = new ViewHolder();
        // The view is found by im_date_text, which has to exist in item_im_date_message.
        holder.text = (TextView)view.findViewById(R.id.im_date_text);
        view.setTag(holder);

        return view;
    }

    class ViewHolder {

        TextView text;

    }
}
