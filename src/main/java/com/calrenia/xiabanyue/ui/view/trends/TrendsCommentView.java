/*
 * Shows the comment list under a trend post. bindComments rebuilds the container with one inflated
 * row per comment. Each row's text is the commenter's name as a UserSpan, then optionally a grey
 * separator and the replied-to user's name, then " : " and the comment content parsed by
 * EmojiManager. Each row gets a SpanTouchListener so the names react to taps. The more button is
 * shown when the post reports more than five comments and opens TrendsDetailActivity with the
 * bound model.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.TrendsCommentModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;
import com.calrenia.xiabanyue.ui.activity.trends.TrendsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TrendsCommentView extends LinearLayout {

    @ViewInject(R.id.comment_container)
    private LinearLayout commentContainer;

    @ViewInject(R.id.more)
    private View moreButton;

    /**
     * The last model passed to bindComments; onMoreClick sends it, so the button relies on a prior
     * bind.
     */
    private TrendsModel trendsModel;

    public TrendsCommentView(Context context) {
        this(context, null);
    }

    public TrendsCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so inject fills this object's
        // annotated fields and binds onMoreClick.
        View content = inflater.inflate(R.layout.comment_container, this, true);
        ViewUtils.inject(content);
    }

    private Spannable buildUserSpan(String userCode, String userName, String userAvatar) {
        // The whole name is wrapped in one green UserSpan, and a null name becomes an empty
        // string.
        String content = !TextUtils.isEmpty(userName) ? userName : "";
        Spannable userSpan = new SpannableString(content);

        int textColor = getContext().getResources().getColor(R.color.green);
        UserSpan span = new UserSpan(getContext(), textColor, userCode, content, userAvatar);
        userSpan.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return userSpan;
    }

    private Spannable getReplySpan() {
        // Plain grey text with no click behavior, placed between the two names.
        int textColor = getContext().getResources().getColor(R.color.grey_6);

        String content = " 回复 ";
        Spannable replySpan = new SpannableString(content);
        replySpan.setSpan(new ForegroundColorSpan(textColor), 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return replySpan;
    }

    public void bindComments(TrendsModel model) {
        this.trendsModel = model;

        // Old rows are always removed first, so a null model or a null comment array leaves the
        // list empty and the more button unchanged.
        commentContainer.removeAllViews();
        if (model != null && model.getComments() != null) {

            for (TrendsCommentModel comment : model.getComments()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // With a null parent, the row's root layout attributes are not turned into layout
                // params, so addView gives it the container's defaults.
                View content = inflater.inflate(R.layout.comment_item, null);

                TextView contentView = (TextView) content.findViewById(R.id.comment_text);
                SpannableStringBuilder sb = new SpannableStringBuilder();

                Spannable userSpan = buildUserSpan(comment.getCommentUserCode(),
                        comment.getCommentUserName(),
                        comment.getCommentUserAvatar());
                sb.append(userSpan);

                // The separator and second name are added only when the comment names an original
                // user, giving "commenter separator original : content".
                if (!TextUtils.isEmpty(comment.getOriginUserName())) {
                    sb.append(getReplySpan());

                    userSpan = buildUserSpan(comment.getOriginUserCode(),
                            comment.getOriginUserName(),
                            comment.getOriginUserAvatar());
                    sb.append(userSpan);
                }

                sb.append(" : ");
                Spannable contentSpan = EmojiManager.getInstance()
                        .parseExpression(getContext(), comment.getContent());
                sb.append(contentSpan);
                contentView.setText(sb);
                // A fresh listener per row forwards touches to the shared movement method, which
                // is what makes the UserSpan names clickable.
                contentView.setOnTouchListener(new SpanTouchListener());

                commentContainer.addView(content);
            }

            LogUtils.d("comments:" + model.getComments().length);
            // Compares the post's total comment count, not the number of rows shown: 6 shows the
            // button and 5 hides it.
            if (model.getCommentNum() > 5) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.more)
    private void onMoreClick(View v) {
        Intent intent = new Intent(getContext(), TrendsDetailActivity.class);
        intent.putExtra("trends_model", trendsModel);
        intent.putExtra("action", "comment");
        getContext().startActivity(intent);
    }
}
