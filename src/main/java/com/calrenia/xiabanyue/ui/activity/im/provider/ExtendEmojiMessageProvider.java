/*
 * Renders animated-emoji messages from drawables bundled with the app. newView inflates the emoji
 * layout and tags it with a holder for one SimpleDraweeView. bindView sets the bubble by message
 * direction, maps the message's emoji code to a drawable through two parallel resource arrays, and
 * loads that drawable through a Fresco controller that plays animations automatically. Previews
 * always show a fixed animated-emoji label.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.calrenia.xiabanyue.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ExtendEmojiMessageContent.class,showPortrait = true, showProgress = false, showSummaryWithName = true, centerInHorizontal = false)
public class ExtendEmojiMessageProvider extends IContainerItemProvider.MessageProvider<ExtendEmojiMessageContent> {
    @Override
    public void bindView(View v, int position, ExtendEmojiMessageContent content, UIMessage message) {
        bindContent(v, position, content,message);
    }

    @Override
    public Spannable getContentSummary(ExtendEmojiMessageContent data) {

        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ExtendEmojiMessageContent content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendEmojiMessageContent content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    public Spannable buildSummary(ExtendEmojiMessageContent content){

        // The emoji code is not read, so every emoji message shares this one preview.
        return new SpannableString("[动画表情]");
    }

    public void bindContent(View v, int position, ExtendEmojiMessageContent content, UIMessage message){


        ViewHolder holder = (ViewHolder) v.getTag();


        ExtendEmojiMessageContent imMessageContent = content;

        if (content != null){

            if (message.getMessageDirection() == Message.MessageDirection.SEND){// 消息方向，自己发送的

                v.setBackgroundResource(R.drawable.im_bubble_send);

            }else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE){

                v.setBackgroundResource(R.drawable.im_bubble_receive);

            }

            // rc_extend_code and rc_extend_res are used as parallel arrays: the index where a code
            // is found in the first selects the drawable at the same index in the second. For
            // example, a code matching entry 2 shows the resource at index 2.
            int[] extendEmojiCodeArray = v.getResources().getIntArray(R.array.rc_extend_code);
            TypedArray extendEmojiResArray = v.getResources().obtainTypedArray(R.array.rc_extend_res);

            // falls back to the first emoji when the code is unknown
            int position2 = 0;
            // A linear scan in which the first match wins, so a code listed twice always resolves
            // to its earlier index.
            for (int i=0; i<extendEmojiCodeArray.length; i++){

                if(extendEmojiCodeArray[i] == imMessageContent.getEmojiCode()) {
                    position2 = i;
                    break;
                }

            }
            // -1 is the value getResourceId returns when the entry at position2 is not a resource;
            // the request is built from whatever id comes back.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithResourceId(extendEmojiResArray.getResourceId(position2, -1))
                    .build();
            // The controller is given only the URI of the resource request. Auto-play starts
            // animated images as soon as they finish loading.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(request.getSourceUri())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.emojiImage.setController(controller);


        }
    }

    public void handleClick(View view, int position, ExtendEmojiMessageContent content, UIMessage message){

        //点击事件

    }

    public void handleLongClick(View view, int position, ExtendEmojiMessageContent content, UIMessage message){

        //长按事件


    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_emoji_message, null);
        ViewHolder holder = new ViewHolder();
        // The holder keeps only the emoji image, found by image_emoji in item_im_emoji_message.
        holder.emojiImage = (SimpleDraweeView) view.findViewById(R.id.image_emoji);
        view.setTag(holder);

        return view;
    }

    class ViewHolder {
        SimpleDraweeView emojiImage;
    }
}
