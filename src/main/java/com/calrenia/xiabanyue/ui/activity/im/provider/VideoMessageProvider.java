/*
 * Renders and handles short-video chat messages. The ProviderTag binds it to
 * ExtendVideoMessageContent, and newView inflates an item with a cached thumbnail holder. bindView
 * picks a local or remote thumbnail by message direction, and a tap opens VideoPlayerActivity with
 * a local or remote video path. The generic provider callbacks cast their content and delegate to
 * the typed methods.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.activity.VideoPlayerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = ExtendVideoMessageContent.class, centerInHorizontal = false, showPortrait = true, showProgress = true, showSummaryWithName = true)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_video_item_message, null);
        ViewHolder holder = new ViewHolder();
        holder.thumbnail =(SimpleDraweeView) view.findViewById(R.id.video_thumbnail);
        // The holder is stored in the view's tag so bindView can reach the thumbnail without
        // another lookup.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        bindVideoView(view, i, (ExtendVideoMessageContent)messageContent, uiMessage);
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return getSummary((ExtendVideoMessageContent)messageContent);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        openVideo(view, position, (ExtendVideoMessageContent)content, message);
    }

    /**
     * Long clicks are routed here but do nothing.
     */
    public void onVideoLongClick(View view, int position, ExtendVideoMessageContent content, UIMessage message){

    }

    @Override
    public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
        onVideoLongClick(view, position, (ExtendVideoMessageContent)content, message);
    }
    /**
     * Every video message gets the same fixed label as its list summary, whatever its content.
     */
    public Spannable getSummary(ExtendVideoMessageContent imageMessage) {
        return new SpannableString("[小视频]");
    }

    public void bindVideoView(View v, int position, ExtendVideoMessageContent content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();

        // A null content leaves the view unchanged.
        if (content == null)
            return;

        // Sent messages use the sent-bubble drawable and show the local thumbnail file; received
        // messages use the received-bubble drawable and show the uploaded thumbnail URI. An empty
        // path skips setting the image.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            if(!TextUtils.isEmpty(content.getLocalImagePath())) {
                holder.thumbnail.setImageURI(Uri.parse(content.getLocalImagePath()));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            if(!TextUtils.isEmpty(content.getRemoteImagePath())) {
                holder.thumbnail.setImageURI(Uri.parse(content.getRemoteImagePath()));
            }
        }
    }

    public void openVideo(View view, int position, ExtendVideoMessageContent videoContent, UIMessage message) {
        // A sent message opens only when a local video path exists; a received message always
        // opens, passing the remote video path under the extra key video.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if(!TextUtils.isEmpty(videoContent.getLocalVideoPath())) {
                Intent intent = new Intent(view.getContext(), VideoPlayerActivity.class);
                intent.putExtra("video", videoContent.getLocalVideoPath());
                view.getContext().startActivity(intent);
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            Intent intent = new Intent(view.getContext(), VideoPlayerActivity.class);
            intent.putExtra("video", videoContent.getRemoteVideoPath());
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Caches the thumbnail view for each item view.
     */
    class ViewHolder {
        SimpleDraweeView thumbnail;
    }

}
