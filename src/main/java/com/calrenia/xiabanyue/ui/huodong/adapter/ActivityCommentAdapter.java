/*
 * Backs a list of activity comments. Callers append pages with addComments or empty the list with
 * clear, and getView binds each ActivityModel comment into a recycled row with avatar, name,
 * relative time, styled content, a VIP badge, an icon and a like counter. When a comment answers
 * another user, its content starts with a colored reply label and a UserSpan for that user. Row
 * taps go to one CommentActionListener through the package's small click-listener classes, which
 * are attached only if setListener supplied a listener before the row was bound.
 */
package com.calrenia.xiabanyue.ui.huodong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.view.trends.SpanTouchListener;
import com.calrenia.xiabanyue.ui.view.trends.UserSpan;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import com.calrenia.xiabanyue.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list kept in append order and never replaced; neither clear nor addComments calls
     * notifyDataSetChanged, so callers must do it themselves.
     */
    private List<ActivityCommentModel> comments = new ArrayList<>();

    /**
     * Package-private so the click-listener classes can read it at tap time; while it is null,
     * getView attaches no click handlers.
     */
    CommentActionListener listener;

    public ActivityCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The UserSpan covers the whole name, so userName must be non-null because its length sets the
     * span end.
     */
    private Spannable createUserSpan(String userCode, String userName, String avatarUrl) {
        Spannable userSpan = new SpannableString(userName);
        int userColor = context.getResources().getColor(R.color.c_user_span_color);
        userSpan.setSpan(new UserSpan(context, userColor, userCode, userName, avatarUrl), 0, userName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userSpan;
    }

    /**
     * The localized reply label plus a trailing space, colored over its full length, goes before
     * the replied-to user's name.
     */
    private Spannable createReplyPrefix() {
        int replyColor = context.getResources().getColor(R.color.c_reply_color);
        String reply = context.getString(R.string.string_reply) + " ";
        Spannable replySpan = new SpannableString(reply);
        replySpan.setSpan(new ForegroundColorSpan(replyColor), 0, reply.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return replySpan;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() minus 1.
     */
    public ActivityCommentModel getComment(int index) {
        return comments.get(index);
    }

    public void clear() {
        comments.clear();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored, and duplicates are not filtered, so adding the same page twice shows
     * its rows twice.
     */
    public void addComments(List<ActivityCommentModel> models) {
        if (null != models) {
            comments.addAll(models);
        }
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever comments are cleared and reloaded.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A row is inflated and injected only once, using the annotations on CommentViewHolder,
        // and the holder then rides in the view tag for reuse.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.activity_comment_item, null);
            holder = new CommentViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ActivityCommentModel comment = comments.get(position);
        if (null != comment) {

            String avatarUrl = comment.getCommentUserAvatar();
            // A null or empty URL becomes an empty string before parsing, because Uri.parse cannot
            // take null.
            holder.avatar.setImageURI(Uri.parse(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl));
            // String.valueOf turns a null name into the text "null" instead of throwing.
            holder.userName.setText(String.valueOf(comment.getCommentUserName()));

            StringBuffer time_address = new StringBuffer();
            // The creation time is parsed into a Calendar, and its millis are rendered relative to
            // now by DateUtils.formatTimeAgo.
            Calendar calendar = DateUtils.parseDateTime(comment.getCreateTime());
            String formatTime = DateUtils.formatTimeAgo(calendar.getTimeInMillis());
            holder.time.setText(formatTime);

            SpannableStringBuilder style = new SpannableStringBuilder();
            // When an origin user name is present, the text becomes the reply label, a space, the
            // clickable name, " : " and then the body; otherwise it is just the body.
            if (!TextUtils.isEmpty(comment.getOriginUserName())) {
                style.append(createReplyPrefix());
                style.append(createUserSpan(comment.getOriginUserCode(), comment.getOriginUserName(), comment.getOriginUserAvatar()));
                style.append(" : ");
            }
            // EmojiManager turns expression codes in the body into inline images before the body
            // is appended.
            style.append(EmojiManager.getInstance().parseExpression(context, comment.getContent()));

            holder.content.setText(style);
            if (holder.content != null) {
                // A SpanTouchListener is installed on every bind, so recycled rows keep one for
                // the spans in the new text.
                holder.content.setOnTouchListener(new SpanTouchListener());
            }
            // The badge shows only for unexpired VIPs at level 1 or 2, each with its own bundled
            // drawable loaded through a Fresco controller with animation autoplay. Every other
            // case hides it, which also clears a badge left over from a recycled row.
            if(!comment.isVipExpFlag()){
                if(comment.getVipLvl()==1){
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_2_level_icon)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(request.getSourceUri())      //上面的ImageRequest对象
                            .setAutoPlayAnimations(true)
                            .build();
                    holder.vipIcon.setController(controller);
                }else if(comment.getVipLvl()==2){
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.vip_1_level_icon)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(request.getSourceUri())      //上面的ImageRequest对象
                            .setAutoPlayAnimations(true)
                            .build();
                    holder.vipIcon.setController(controller);
                }else{
                    holder.vipIcon.setVisibility(View.GONE);
                }
            }else{
                holder.vipIcon.setVisibility(View.GONE);
            }
            // The icon is shown when the author's code differs from the signed-in user's code and
            // hidden for the user's own comments; getCommentUserCode must not be null here.
            if(!comment.getCommentUserCode().equals(WorkApp.getUserCode())){
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }else{
                holder.deleteIcon.setVisibility(View.GONE);
            }
            // The drawable is an outline heart by default and a filled heart when isLike is 1. Its
            // bounds are set by hand because setCompoundDrawables draws nothing without them,
            // unlike the WithIntrinsicBounds variant.
            Drawable drawable = context.getResources().getDrawable(R.drawable.empty_like);
            if(comment.getIsLike()==1){
                drawable = context.getResources().getDrawable(R.drawable.full_like);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCount.setCompoundDrawables(null,null,drawable,null);
            // A count of 0 or less gives blank text, so 0 shows "" and 12 shows "12".
            if(comment.getLikeCount()>0){
                holder.likeCount.setText(String.valueOf(comment.getLikeCount()));
            }else{
                holder.likeCount.setText("");
            }


            // New listener objects capture this row's comment on every bind, so a recycled view
            // reports the comment it now shows. The avatar and the name both report the author,
            // the icon reports a reply, and the like counter passes its own TextView so the
            // handler can update it.
            if (null != listener) {
                holder.avatar.setOnClickListener(new AvatarClickListener(this, comment));
                holder.userName.setOnClickListener(new NameClickListener(this, comment));
                holder.deleteIcon.setOnClickListener(new ReplyClickListener(this, comment));
                holder.likeCount.setOnClickListener(new LikeClickListener(this, holder, comment));
            }

        }
        return convertView;
    }

    /**
     * Field names follow the view ids in activity_comment_item and are filled by ViewUtils.inject;
     * the class is package-private because LikeClickListener keeps a reference to it.
     */
    class CommentViewHolder {
        @ViewInject(R.id.avatar)
        SimpleDraweeView avatar;
        @ViewInject(R.id.user_name)
        TextView userName;
        @ViewInject(R.id.time)
        TextView time;
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.vip_icon)
        SimpleDraweeView vipIcon;
        @ViewInject(R.id.delete)
        ImageView deleteIcon;
        @ViewInject(R.id.like_count)
        TextView likeCount;

    }


    /**
     * Row-tap callbacks, registered through setListener.
     */
    public interface CommentActionListener {
        void onUserClicked(String userCode, String userName, String avatarUrl);

        void onReplyClicked(ActivityCommentModel model);

        void onLikeClicked(TextView like_count, ActivityCommentModel model);
    }
}
