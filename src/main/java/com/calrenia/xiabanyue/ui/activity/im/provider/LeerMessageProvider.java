/*
 * Renders leer messages as a centered line of text without portraits. newView inflates the layout
 * and keeps its TextView in a ViewHolder tag. bindView hands off to updateView, which words the
 * line from the reader's side. The summary is a fixed tag, and item clicks forward to empty hooks.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(
        centerInHorizontal = true,
        messageContent = ExtendLeerMessageContent.class,
        showPortrait = false,
        showProgress = false,
        showSummaryWithName = true)
public class LeerMessageProvider extends IContainerItemProvider.MessageProvider<ExtendLeerMessageContent> {

    class ViewHolder {
        TextView text;
    }

    /**
     * The content is not read, so every leer message shows the same summary.
     */
    public Spannable buildSummary(ExtendLeerMessageContent content) {
        return new SpannableString("[媚眼]");
    }
    /**
     * The sender sees the receiver's name and the receiver sees the sender's; receiving from Lin
     * shows Lin向您抛了一个媚眼. Other directions leave the text as it was.
     */
    public void updateView(View view, int position, ExtendLeerMessageContent data, UIMessage uiMessage){
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {
            if (uiMessage.getMessageDirection()== Message.MessageDirection.SEND) {
                holder.text.setText("您向"+data.getReceiveName()+"抛了一个媚眼");
            } else if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.text.setText(data.getSendName()+"向您抛了一个媚眼");
            }
        }
    }
    /**
     * Empty hooks reached from onItemClick and onItemLongClick.
     */
    public void onLeerClick(View view, int position, ExtendLeerMessageContent content, UIMessage uiMessage) {
    }

    public void onLeerLongClick(View view, int position, ExtendLeerMessageContent content, UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(ExtendLeerMessageContent content) {
        return buildSummary(content);
    }

    @Override
    public void onItemClick(View view, int position, ExtendLeerMessageContent content, UIMessage message) {
        onLeerClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendLeerMessageContent content, UIMessage message) {
        onLeerLongClick(view, position, content, message);
    }

    @Override
    public void bindView(View view, int position, ExtendLeerMessageContent content, UIMessage message) {
        updateView(view, position, (ExtendLeerMessageContent) content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // updateView casts this tag back to a ViewHolder, so every bound view has to come from
        // this method.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_im_leer_message, null);
        ViewHolder holder = new ViewHolder();
        holder.text = (TextView)view.findViewById(R.id.tv_text);
        view.setTag(holder);
        return view;
    }

}
