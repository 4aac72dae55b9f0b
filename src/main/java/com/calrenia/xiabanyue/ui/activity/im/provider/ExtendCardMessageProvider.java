/*
 * Renders card messages in a conversation. newView inflates the card item layout and stores a
 * ViewHolder for the avatar image and name text in the view's tag. bindView reuses that holder to
 * set the bubble background by message direction and to fill in the avatar and name.
 * getContentSummary gives a bracketed card label carrying the person's name, used for conversation
 * previews. The click and long-click callbacks delegate to handlers that do nothing.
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
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ExtendCardMessageContent.class,showPortrait = true, showProgress = false, showSummaryWithName = true, centerInHorizontal = false)
public class ExtendCardMessageProvider extends IContainerItemProvider.MessageProvider<ExtendCardMessageContent> {

    @Override
    public void bindView(View v, int position, ExtendCardMessageContent content, UIMessage message) {
        bindContent(v, position, content,message);

    }

    @Override
    public Spannable getContentSummary(ExtendCardMessageContent data) {

        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ExtendCardMessageContent content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendCardMessageContent content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    public Spannable buildSummary(ExtendCardMessageContent content){

        // For a card whose name is X the summary is "[名片:X]"; a null name becomes the text "null"
        // through string concatenation.
        return new SpannableString("[名片:" + content.getName() + "]");
    }

    public void bindContent(View v, int position, ExtendCardMessageContent content, UIMessage message){


        // The view must have come from newView, which is where the holder is stored in the tag.
        ViewHolder holder = (ViewHolder) v.getTag();


        ExtendCardMessageContent imMessageContent = content;

        if (content != null){

            // A direction other than SEND or RECEIVE sets no background, so the view keeps
            // whichever background it already had.
            if (message.getMessageDirection() == Message.MessageDirection.SEND){// 消息方向，自己发送的

                v.setBackgroundResource(R.drawable.im_bubble_send);

            }else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE){

                v.setBackgroundResource(R.drawable.im_bubble_receive);

            }

            // An empty or null URL leaves the image as it is, and an empty or null name leaves the
            // text as it is.
            if(!TextUtils.isEmpty(imMessageContent.getImgUrl())) {
                holder.image.setImageURI(Uri.parse(imMessageContent.getImgUrl()));
            }

            if(!TextUtils.isEmpty(imMessageContent.getName())) {
                holder.text.setText(imMessageContent.getName());
            }

        }
    }

    /**
     * Empty hook that onItemClick calls, so click behaviour can be added here without touching the
     * override.
     */
    public void handleClick(View view, int position, ExtendCardMessageContent content, UIMessage message){

        //点击事件

    }

    public void handleLongClick(View view, int position, ExtendCardMessageContent content, UIMessage message){

        //长按事件

    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_card_message, null);

        ViewHolder holder = new ViewHolder();
        holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
        holder.text = (TextView)view.findViewById(R.id.text);
        // Storing the holder in the tag lets bindContent reach the child views without calling
        // findViewById again.
        view.setTag(holder);

        return view;
    }

    /**
     * Holds the avatar and name views that newView looks up once per inflated item.
     */
    class ViewHolder {

        SimpleDraweeView image;
        TextView text;

    }
}
