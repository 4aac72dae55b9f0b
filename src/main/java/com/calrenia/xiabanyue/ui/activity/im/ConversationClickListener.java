/*
 * Customizes how the RongIM conversation screen reacts to taps on portraits and messages. A
 * portrait tap opens HomePageActivity with the user's code, name and avatar, except in
 * public-service conversations, which open the library's public-service profile using the held
 * ImManager's context. A message tap is routed by content type: images go to ImagePreviewActivity,
 * card messages to the carded user's home page, and emoji messages to AnimationPreviewActivity. A
 * long press shows a ListDialog menu whose choices go to a MessageMenuClickListener built from
 * this listener, the dialog and the pressed message.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrenia.xiabanyue.photo.ImagePreviewActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendEmojiMessageContent;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

class ConversationClickListener implements RongIM.ConversationBehaviorListener {

    /**
     * Supplies the context used to open public-service profiles.
     */
    final ImManager controller;

    ConversationClickListener(ImManager controller) {
        this.controller = controller;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        if (!conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) && !conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
            Intent intent = new Intent(context,HomePageActivity.class);
            intent.putExtra("user_code",userInfo.getUserId());
            intent.putExtra("user_name",userInfo.getName());
            // users without an avatar have no portrait uri
            Uri portraitUri = userInfo.getPortraitUri();
            intent.putExtra("user_avatar",portraitUri != null ? portraitUri.toString() : null);
            context.startActivity(intent);
        } else {
            RongIM.getInstance().startPublicServiceProfile(controller.context, conversationType, userInfo.getUserId());
        }
        // Returning true tells RongIM that the tap is handled, so its own portrait handling does
        // not run.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Long presses on portraits are consumed and do nothing.
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Uri localUri = imageMessage.getLocalUri();
            Uri remoteUri = imageMessage.getRemoteUri();
            LogUtils.d("localUri =" + localUri);
            LogUtils.d("remoteUri =" + remoteUri);
            // Only the remote URI is previewed. An image that has only a local URI falls through
            // to the final return false.
            if (remoteUri != null) {
                // ImagePreviewActivity receives an array of URLs, here with a single entry.
                String[] urls = new String[]{remoteUri.toString()};
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                // The custom action marks the preview as opened from a conversation.
                intent.setAction("intent.action.from.conversation");
                intent.putExtra("urls", urls);
                context.startActivity(intent);
                return true;
            }
        }else if (message.getContent() instanceof ExtendCardMessageContent) {
            ExtendCardMessageContent cardContent = (ExtendCardMessageContent) message.getContent();
            Intent intent = new Intent(context,HomePageActivity.class);
            intent.putExtra("user_code",cardContent.getCode());
            intent.putExtra("user_name",cardContent.getName());
            intent.putExtra("user_avatar",cardContent.getImgUrl());
            context.startActivity(intent);
        }else if (message.getContent() instanceof ExtendEmojiMessageContent) {
            ExtendEmojiMessageContent emojiMessageContent = (ExtendEmojiMessageContent) message.getContent();
            Intent intent = new Intent(context, AnimationPreviewActivity.class);
            intent.putExtra("emojiCode", emojiMessageContent.getEmojiCode());
            context.startActivity(intent);
        }
        // Returns false here, even after starting an activity other than the image preview, so the
        // library's default click handling still runs.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        String[] dataSource;

        if (content instanceof TextMessage) {
            // Copy is offered only for text messages, and other contents get forward and delete.
            // The order of the entries fixes each item's position in the dialog.
            dataSource = new String[]{"复制", "转发", "删除"};
        } else {
            dataSource = new String[]{"转发", "删除"};
        }
        ListDialog dialog = ListDialog.newInstance(dataSource);
        dialog.setItemClickListener(new MessageMenuClickListener(this, dialog, message));
        // The cast assumes the long press comes from a ConversationActivity. Any other context
        // throws ClassCastException.
        dialog.show(((ConversationActivity) context).getSupportFragmentManager(), "dialog");
        // Returns true so the library's own long-press handling is skipped.
        return true;
    }
}
