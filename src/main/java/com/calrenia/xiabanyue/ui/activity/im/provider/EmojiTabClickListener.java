/*
 * Puts an already built emoji pager adapter back on the owning fragment's pager when a tab is
 * clicked, replacing whatever page set was showing.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.view.View;

class EmojiTabClickListener implements View.OnClickListener {
    EmojiTabClickListener(ChatInputFragment owner, EmojiPagerAdapter adpter) {
        this.owner = owner;
        this.adapter = adpter;
    }

    final ChatInputFragment owner;
    final EmojiPagerAdapter adapter;
    @Override
    public void onClick(View v) {
        owner.pager.setAdapter(adapter);
    }
}
