/*
 * Binds the comments of one moment into rows that show avatar, name, relative time and text,
 * caching the child views in a CommentViewHolder. A reply's text starts with a grey prefix
 * followed by a green UserSpan that holds the replied-to user's code, name and avatar, and then
 * the emoji-parsed content. Clicks on the avatar, the name and the reply button are passed to the
 * OnCommentClickListener. The listener must be set before rows are drawn, because getView attaches
 * the handlers only when it is not null.
 */
package com.calrenia.xiabanyue.ui.adapter2;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsCommentModel;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.view.trends.SpanTouchListener;
import com.calrenia.xiabanyue.ui.view.trends.UserSpan;
import com.calrenia.xiabanyue.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Comment rows of a moment: avatar, name, time and the text, with "回复 name : " before a reply.
 * Avatar and name open the user's home, the reply button answers the comment.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Callbacks from a row: one for answering a comment and one for opening a user's home page
     * with that user's code, name and avatar.
     */
    public interface OnCommentClickListener {
        void onReplyToComment(TrendsCommentModel comment);

        void openUserHome(String userCode, String userName, String userAvatar);
    }

    /**
     * Filled by addComments and emptied by clearComments; the host calls notifyDataSetChanged
     * after either one.
     */
    private List<TrendsCommentModel> comments = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnCommentClickListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public void clearComments() {
        comments.clear();
    }

    /**
     * Appends and ignores null. The list changes after notifyDataSetChanged.
     */
    public void addComments(List<TrendsCommentModel> data) {
        if (data != null) {
            comments.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Wraps a user name in a span over its whole length. A null or empty name gives an empty
     * string, so the span covers zero characters and shows nothing.
     */
    private Spannable buildUserSpan(String userCode, String userName, String userAvatar) {
        String content = !TextUtils.isEmpty(userName) ? userName : "";
        Spannable userSpan = new SpannableString(content);
        int textColor = context.getResources().getColor(R.color.green);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added right before or after the name out of the
        // span, such as the " : " appended next.
        userSpan.setSpan(new UserSpan(context, textColor, userCode, content, userAvatar), 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userSpan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // The view lookups and the hiding of the like count and VIP icon happen only at
            // inflation. Recycled rows keep those views hidden because nothing shows them again.
            convertView = inflater.inflate(R.layout.activity_comment_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (com.facebook.drawee.view.SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            // The reply action is the view with id delete in this layout.
            holder.replyButton = (ImageView) convertView.findViewById(R.id.delete);
            convertView.findViewById(R.id.like_count).setVisibility(View.GONE);
            convertView.findViewById(R.id.vip_icon).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final TrendsCommentModel comment = comments.get(position);

        String avatarUrl = comment.getCommentUserAvatar();
        holder.avatar.setImageURI(Uri.parse(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl));
        holder.userName.setText(String.valueOf(comment.getCommentUserName()));
        // The publish time is parsed into a Calendar and shown as a relative time based on its
        // milliseconds.
        Calendar c = DateUtils.parseDateTime(comment.getPublishTime());
        holder.time.setText(DateUtils.formatTimeAgo(c.getTimeInMillis()));

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A comment with a replied-to name reads as the grey prefix, the name, " : ", and then the
        // text. A comment without one shows only its content.
        if (!TextUtils.isEmpty(comment.getOriginUserName())) {
            String reply = "回复 ";
            Spannable replySpan = new SpannableString(reply);
            replySpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey_6)), 0,
                    reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(replySpan);
            sb.append(buildUserSpan(comment.getOriginUserCode(), comment.getOriginUserName(),
                    comment.getOriginUserAvatar()));
            sb.append(" : ");
        }
        // Emoji codes in the content are turned into images by EmojiManager before they are
        // appended.
        sb.append(EmojiManager.getInstance().parseExpression(context, comment.getContent()));
        holder.content.setText(sb);
        // A new SpanTouchListener is set on every bind, so the text's touches reach it.
        holder.content.setOnTouchListener(new SpanTouchListener());

        if (listener != null) {
            // The handlers are created on every bind and capture this row's final comment, so a
            // recycled row reports the comment it now shows.
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openUserHome(comment.getCommentUserCode(), comment.getCommentUserName(),
                            comment.getCommentUserAvatar());
                }
            };
            holder.avatar.setOnClickListener(userClick);
            holder.userName.setOnClickListener(userClick);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyToComment(comment);
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views, stored as the row view's tag.
     */
    private class CommentViewHolder {
        com.facebook.drawee.view.SimpleDraweeView avatar;
        TextView userName;
        TextView time;
        TextView content;
        ImageView replyButton;
    }
}
