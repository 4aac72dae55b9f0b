/*
 * Callback contract for reporting the emoji a user picked, as an EmojiModel.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import com.calrenia.xiabanyue.model.EmojiModel;

public interface EmojiSelectListener {
    void onEmojiSelected(EmojiModel emoji);
}
