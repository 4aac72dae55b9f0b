/*
 * Handles emoji panel taps under a post's comment box by editing the activity's commentEditText at
 * the cursor. The delete key removes the text just before the cursor, and an emoji that has a
 * character string is inserted at the cursor as an image span.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.text.SpannableString;
import android.text.TextUtils;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;

class CommentEmojiSelectListener implements com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener{
    final PostDetailActivity activity;

    CommentEmojiSelectListener(PostDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onEmojiSelected(EmojiModel emojiModel) {
        // The delete key is recognised by its drawable id, and nothing is deleted at cursor 0. A
        // ']' before the cursor removes everything back to the nearest '[': for "ab[smile]" with
        // the cursor at 9, the range 2..9 goes. With no '[' only the ']' goes.
        if (emojiModel.getId() == R.drawable.ic_im_emoji_del) {
            int i = activity.commentEditText.getSelectionStart();
            String str = activity.commentEditText.getText().toString();
            if (i > 0) {
                if ("]".equals(str.substring(i - 1, i))) {
                    int j = str.lastIndexOf("[", i - 1);
                    activity.commentEditText.getText().delete(j < 0 ? i - 1 : j, i);
                    return;
                } else {
                    activity.commentEditText.getText().delete(i - 1, i);
                }
            }
        }
        if (!TextUtils.isEmpty(emojiModel.getCharacter())) {
            SpannableString span = EmojiManager.getInstance().buildImageSpan(activity, emojiModel.getId(), emojiModel.getCharacter());
            int k = activity.commentEditText.getSelectionStart();
            activity.commentEditText.getText().insert(k, span);
        }
    }
}
