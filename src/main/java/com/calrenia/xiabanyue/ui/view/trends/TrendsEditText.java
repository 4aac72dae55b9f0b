/*
 * EditText that lets a listener take over pasting from the text context menu. When paste is chosen
 * and a listener is set, the clipboard text goes to onPaste and the default paste is skipped, so
 * the listener must insert text itself if it wants any. All other menu items, and pastes without a
 * listener, go to EditText.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TrendsEditText extends EditText {

    private OnTextPasteListener pasteListener;

    public TrendsEditText(Context context) {
        super(context);
    }

    public TrendsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;

        if (id == android.R.id.paste) {
            if (pasteListener != null) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Uses the plain-text clipboard call, and the listener receives whatever text it
                // returns.
                pasteListener.onPaste(clipboard.getText());
                consumed = true;
            } else {
                consumed = super.onTextContextMenuItem(id);
            }
        } else {
            consumed = super.onTextContextMenuItem(id);
        }

        return consumed;
    }

    /**
     * Passing null restores normal pasting.
     */
    public void setOnTextContextMenuListener(OnTextPasteListener listener) {
        pasteListener = listener;
    }

    public interface OnTextPasteListener {
        void onPaste(CharSequence text);
    }
}
