/*
 * Applies a tapped emoji-panel key to whichever post field has focus, either removing text or
 * inserting an emoji image.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.EmojiModel;
import com.calrenia.xiabanyue.ui.activity.im.EmojiSelectListener;
import com.calrenia.xiabanyue.ui.activity.im.face.EmojiManager;

class PostPublishEmojiSelectedListener implements EmojiSelectListener {

    final PostPublishActivity activity;

    PostPublishEmojiSelectedListener(PostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(EmojiModel selectedEmoji) {
        EditText editText = null;
        // pickerMode is set by PostPublishFocusListener: 1 selects the title and 2 the content.
        // Any other value leaves editText null, so the emoji panel must only be used after one of
        // the two fields has gained focus.
        if (activity.pickerMode == 1) {
            editText = activity.titleEdit;
        } else if (activity.pickerMode == 2) {
            editText = activity.contentEdit;
        }

        // the delete key removes a whole "[...]" emoji tag or a single character
        if (selectedEmoji.getId() == R.drawable.emotion_del_normal) {
            int start = editText.getSelectionStart();
            String content = editText.getText().toString();
            if (start > 0) {
                String str = content.substring(start - 1, start);
                if ("]".equals(str)) {
                    // Example: in "hi[smile]" with the cursor at 9, the character before it is
                    // "]", so lastIndexOf finds "[" at 2 and the range 2 to 9 is deleted, leaving
                    // "hi".
                    int index = content.lastIndexOf("[", start - 1);
                    if (index >= 0) {
                        editText.getText().delete(index, start);
                        return;
                    }
                }
                // With the cursor at 0 nothing is deleted; after a single-character delete,
                // control falls through to the insertion step.
                editText.getText().delete(start - 1, start);
            }
        }

        // Only keys with a non-empty character insert anything; the emoji becomes an image span
        // built from its drawable id and text.
        if (!TextUtils.isEmpty(selectedEmoji.getCharacter())) {
            SpannableString spannableString = EmojiManager.getInstance().buildImageSpan(activity, selectedEmoji.getId(), selectedEmoji.getCharacter());
            int index = editText.getSelectionStart();
            editText.getText().insert(index, spannableString);
        }
    }
}
