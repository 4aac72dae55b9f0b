/*
 * Sends an animated-emoji message when a grid item is tapped. It first checks that the input field
 * and the IM client exist, then wraps the tapped item's data in an ExtendEmojiMessageContent and
 * sends it.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

class GifItemClickListener implements EmojiPageAdapter.EmojiPageClickListener {
    GifItemClickListener(ChatInputFragment owner) {
        this.owner = owner;
    }

    final ChatInputFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("onItemClick 1==================================");
        if (owner.editText == null) {
            return;
        }

        LogUtils.d("onItemClick 2==================================");
        if (RongIM.getInstance()==null || RongIM.getInstance().getRongIMClient()==null) {
            return;
        }

        LogUtils.d("onItemClick 3==================================");
        // The target id comes from the targetId query parameter of the host activity's intent data
        // URI, not from the current conversation; only the conversation type is taken from the
        // conversation.
        Uri uri = owner.getCurrentFragment().getActivity().getIntent().getData();
        String mTargetId = uri.getQueryParameter("targetId");
        LogUtils.d("mTargetId ========"+mTargetId);

        EmojiItem item = (EmojiItem) parent.getItemAtPosition(position);
        ExtendEmojiMessageContent emojiMsg = new ExtendEmojiMessageContent(item.getData());
        // The label is passed as push content; push data and both callbacks are null, so the send
        // result is not observed here.
        RongIM.getInstance().getRongIMClient().sendMessage(owner.getCurrentConversation().getConversationType(), mTargetId, emojiMsg, "[动画表情]", null,null , null);
    }
}
