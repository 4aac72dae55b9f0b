/*
 * On each click, initializes the emoji registry, builds a fresh emoji page adapter that uses the
 * fragment's shared emoji click listener, and installs it on the fragment's pager.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.view.View;

class ShowEmojiClickListener implements View.OnClickListener {
    ShowEmojiClickListener(ChatInputFragment owner) {
        this.owner = owner;
    }

    final ChatInputFragment owner;
    @Override
    public void onClick(View v) {
        EmojiRegistry.init(owner.context);
        EmojiPageAdapter adapter = new EmojiPageAdapter(owner.context,
                owner.extension.getExtendLayout(), EmojiRegistry.getEmojis(), owner.pageSize);
        adapter.setListener(owner.emojiClickListener);
        owner.pager.setAdapter(adapter);
    }
}
