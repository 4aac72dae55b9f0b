/*
 * Edits the owning fragment's input field when an emoji cell is tapped, acting on the cell's tag.
 * An Emoji tag inserts its character at the cursor, -1 acts as backspace and 0 does nothing.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.model.Emoji;

class EmojiItemClickListener implements EmojiPagerAdapter.OnEmojiClickListener {
    EmojiItemClickListener(ChatInputFragment owner) {
        this.owner = owner;
    }

    final ChatInputFragment owner;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.editText == null) {
            return;
        }
        if (view.getTag() != null && view.getTag() instanceof Emoji) {
            // Character.toChars returns one char for a code point below 0x10000 and a surrogate
            // pair above it; for example, 0x1F600 gives two chars.
            for (char c : Character.toChars(((Emoji) view.getTag()).getCode())) {
                owner.editText.getText().insert(owner.editText.getSelectionStart(), Character.toString(c));
            }
        } else if (view.getTag().equals(-1)) {
            // Sending both a down and an up event lets the EditText run its normal delete-key
            // handling, which removes the selection or the character before the cursor.
            KeyEvent backspace = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent backspaceUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            owner.editText.onKeyDown(KeyEvent.KEYCODE_DEL, backspace);
            owner.editText.onKeyUp(KeyEvent.KEYCODE_DEL, backspaceUp);
        } else if (view.getTag().equals(0)) {
        }
    }
}
