/*
 * Renders gift messages in the chat list. newView inflates the gift layout and stores a ViewHolder
 * in the view's tag. bindView passes to updateView, which reads that holder back, picks a sent or
 * received bubble and loads the gift image from its URL. The conversation summary is built from
 * the gift name, and item clicks forward to empty hooks.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(
        centerInHorizontal = false,
        messageContent = ExtendGiftMessageContent.class,
        showPortrait = true,
        showProgress = false,
        showSummaryWithName = true)
public class GiftMessageProvider extends IContainerItemProvider.MessageProvider<ExtendGiftMessageContent> {

    class ViewHolder {
        SimpleDraweeView image;
    }

    /**
     * The summary wraps the gift name; a gift named Rose gives [礼物:Rose].
     */
    public Spannable buildSummary(ExtendGiftMessageContent content) {
        return new SpannableString("[礼物:" + content.getName() + "]");
    }
    /**
     * Relies on the tag set by newView. For directions other than SEND or RECEIVE the background
     * keeps whatever it had, and an empty image URL leaves the image view as it was.
     */
    public void updateView(View view, int position, ExtendGiftMessageContent data, UIMessage uiMessage){
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {
            if (uiMessage.getMessageDirection()== Message.MessageDirection.SEND) {
                view.setBackgroundResource(R.drawable.im_bubble_send);
            } else if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                view.setBackgroundResource(R.drawable.im_bubble_receive);
            }
            if(!TextUtils.isEmpty(data.getImgUrl())){
                holder.image.setImageURI(Uri.parse(data.getImgUrl()));
            }
        }
    }
    /**
     * Empty hooks that onItemClick and onItemLongClick forward to.
     */
    public void onGiftClick(View view, int position, ExtendGiftMessageContent content, UIMessage uiMessage) {
    }

    public void onGiftLongClick(View view, int position, ExtendGiftMessageContent content, UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(ExtendGiftMessageContent content) {
        return buildSummary(content);
    }

    @Override
    public void onItemClick(View view, int position, ExtendGiftMessageContent content, UIMessage message) {
        onGiftClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendGiftMessageContent content, UIMessage message) {
        onGiftLongClick(view, position, content, message);
    }

    @Override
    public void bindView(View view, int position, ExtendGiftMessageContent content, UIMessage message) {
        updateView(view, position, (ExtendGiftMessageContent) content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the ViewHolder is attached as the tag so updateView can reach
        // the image without another lookup.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_im_gift_message, null);
        ViewHolder holder = new ViewHolder();
        holder.image = (SimpleDraweeView)view.findViewById(R.id.iv_image);
        view.setTag(holder);
        return view;
    }

}
