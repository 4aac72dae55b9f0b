/*
 * Binds chat message rows: avatar, sender name, relative time, emoji-parsed text and an optional
 * attachment described by a JSON extra. Messages only accumulate through addMessages. getView
 * caches the found child views in a holder on each row view. Every visibility is set on every
 * bind, because row views are reused across positions. The extra is parsed with Gson into a
 * MessageEx whose content_type decides whether an image, an image with a video icon, or plain text
 * is shown.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.MessageEx;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Grows only through addMessages. This adapter has no method that removes or replaces entries.
     */
    private List<MessageModel> messages = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Filled once per inflated row by findViewById and kept as the row's tag, so later binds skip
     * the lookups.
     */
    private class MessageViewHolder {
        View bubbleBackground;
        SimpleDraweeView avatar;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        TextView otherText;
        SimpleDraweeView imageContent;
        ImageView videoIcon;
        ImageView emptyContentIcon;
    }

    public void addMessages(List<MessageModel> messageModels) {
        // A null list is ignored, and the caller then calls notifyDataSetChanged to show the
        // appended rows.
        if (messageModels != null) {
            messages.addAll(messageModels);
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
        MessageViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params from XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.list_item_message, null);
            viewHolder = new MessageViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.message_name_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.message_content_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.message_time_text);
            viewHolder.otherText = (TextView) convertView.findViewById(R.id.message_other_text);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_avatar);
            viewHolder.imageContent = (SimpleDraweeView) convertView.findViewById(R.id.message_image_content);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.message_video_icon);
            viewHolder.emptyContentIcon = (ImageView) convertView.findViewById(R.id.message_empty_icon);
            viewHolder.bubbleBackground = convertView.findViewById(R.id.message_bubble_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        MessageModel message = messages.get(position);

        // The avatar URI comes straight from getSendUrl. Uri.parse throws NullPointerException on
        // null, so each message needs a sender URL.
        viewHolder.avatar.setImageURI(Uri.parse(message.getSendUrl()));

        // Text present: the string is passed through EmojiManager to turn expression codes into
        // images and shown. Empty or null: the text view is hidden and the empty-content icon
        // shows instead.
        if (!TextUtils.isEmpty(message.getContent())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(EmojiManager.getInstance().parseExpression(context, message.getContent()));
            viewHolder.contentText.setText(ssb);
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.emptyContentIcon.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.emptyContentIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.timeText.setText(DateUtils.formatTimeAgo(message.getMessageTime()));
        viewHolder.nameText.setText(message.getSendName());
        String ex = message.getEx();
        // Gson returns null for a null extra, which hides the attachment views.
        Gson gson = new Gson();
        // The extra is parsed again on every bind of the row, with nothing cached.
        MessageEx messageExt = gson.fromJson(ex, MessageEx.class);
        if (messageExt != null) {
            // content_type 1 shows only the image. 3 shows the same image with the video icon over
            // it. Any other type shows the extra's content as text in otherText.
            if (messageExt.getContent_type() == 1) {
                viewHolder.otherText.setVisibility(View.GONE);
                viewHolder.imageContent.setVisibility(View.VISIBLE);
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.imageContent.setImageURI(Uri.parse(messageExt.getContent()));
            } else if (messageExt.getContent_type() == 3) {
                viewHolder.otherText.setVisibility(View.GONE);
                viewHolder.imageContent.setVisibility(View.VISIBLE);
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
                viewHolder.imageContent.setImageURI(Uri.parse(messageExt.getContent()));
            } else {
                viewHolder.otherText.setVisibility(View.VISIBLE);
                viewHolder.imageContent.setVisibility(View.GONE);
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.otherText.setText(messageExt.getContent());
            }
        } else {
            // With no extra, all attachment views are hidden so a reused row does not keep an
            // earlier message's attachment.
            viewHolder.otherText.setVisibility(View.GONE);
            viewHolder.imageContent.setVisibility(View.GONE);
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
