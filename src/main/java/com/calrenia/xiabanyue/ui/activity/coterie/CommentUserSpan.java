/*
 * Makes a commenter's name inside comment text a clickable link that opens that user's home page.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calrenia.xiabanyue.model.coterie.PostCommentItemModel;

class CommentUserSpan extends ClickableSpan {

    final PostDetailActivity.CommentAdapter adapter;

    final PostCommentItemModel comment;

    CommentUserSpan(PostDetailActivity.CommentAdapter adapter, PostCommentItemModel comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Uses mode 2, unlike the option listeners, which pass 1.
        adapter.activity.openUserHome(comment, 2);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the default link styling first; the two lines after it then
        // override the colour and remove the underline.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#00A8D8"));
        ds.setUnderlineText(false);
    }
}
