/*
 * Builds the chat input view in code: a root column holding the bar and a hidden panel with two
 * tabs above a ListView. The current conversation is read once in onCreateView, and the send,
 * draft-load and draft-save paths all use that value. The fields are set in onCreateView and each
 * listener object gets this fragment, so everything except emojiClickListener stays null until the
 * view is built. Draft work goes through the IM client with nested callback wrappers, and sending
 * clears both the field and the stored draft.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The chat input bar: a text field with a send button, and an emoji panel with two tabs (Unicode
 * emoji inserted into the text, animated emoji sent at once). The draft of a chat is loaded when the
 * bar is built and saved when it leaves the screen; sending clears it.
 */
public class ChatInputFragment extends InputProvider.MainInputProvider {

    Context context;
    EditText editText;
    ListView pager;
    Extension extension;
    /**
     * FragmentManager of the current fragment, or null when there is no current fragment.
     */
    FragmentManager pageSize;
    /**
     * Built with the provider itself, before any view or field it might use has been set.
     */
    EmojiPageAdapter.EmojiPageClickListener emojiClickListener = new GifItemClickListener(this);

    public ChatInputFragment(RongContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        context = inflater.getContext();
        // Captured once, so this bar stays bound to the conversation it was built for even if the
        // current conversation changes later.
        final Conversation conversation = getCurrentConversation();
        pageSize = getCurrentFragment() != null ? getCurrentFragment().getFragmentManager() : null;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button emojiButton = new Button(context);
        emojiButton.setText("表情");
        final EditText input = new EditText(context);
        editText = input;
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        bar.addView(emojiButton);
        // Width 0 with weight 1 makes the input take all the width left between the two buttons.
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton);
        root.addView(bar);

        final LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The panel starts hidden and is shown only through the emoji button's toggle.
        panel.setVisibility(View.GONE);
        extension = new Extension(panel);
        LinearLayout tabs = new LinearLayout(context);
        Button emojiTab = new Button(context);
        emojiTab.setText("表情");
        Button gifTab = new Button(context);
        gifTab.setText("动画表情");
        tabs.addView(emojiTab);
        tabs.addView(gifTab);
        panel.addView(tabs);
        pager = new ListView(context);
        panel.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel);

        // Only the emoji tab gets the adapter; the list starts out showing it, and the animated
        // tab's listener gets just the fragment.
        EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(context, new EmojiItemClickListener(this));
        emojiTab.setOnClickListener(new EmojiTabClickListener(this, emojiAdapter));
        gifTab.setOnClickListener(new ShowEmojiClickListener(this));
        pager.setAdapter(emojiAdapter);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Text that trims to empty, such as "  ", is not sent and stays in the field;
                // sending is also skipped with no conversation or no RongIM instance.
                if (TextUtils.isEmpty(text.trim()) || conversation == null || RongIM.getInstance() == null) {
                    return;
                }
                // The text is sent as typed, without trimming.
                RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                        new TextMessage(text), null, null, null, null);
                input.setText("");
                // The stored draft is cleared right after sending, so a draft saved earlier cannot
                // be loaded back into the next bar for this chat.
                RongIM.getInstance().getRongIMClient().clearTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(),
                        new ClearDraftResultCallback(new SendDraftCallback(ChatInputFragment.this, conversation)));
            }
        });

        // Drafts are loaded and saved only when both a conversation and a RongIM instance exist;
        // otherwise the bar keeps no draft.
        if (conversation != null && RongIM.getInstance() != null) {
            RongIM.getInstance().getRongIMClient().getTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(),
                    new LoadDraftResultCallback(new DraftLoadCallback(this)));
            // The draft is saved when the view leaves the window, not on each keystroke, so
            // whatever the field holds then is stored, even empty text.
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    String text = input.getText().toString();
                    RongIM.getInstance().getRongIMClient().saveTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(), text,
                            new SaveDraftResultCallback(new DraftSaveCallback(ChatInputFragment.this, conversation, text)));
                }
            });
        }
        return root;
    }

    /**
     * The emoji panel below the bar.
     */
    static class Extension {
        final ViewGroup layout;

        Extension(ViewGroup layout) {
            this.layout = layout;
        }

        ViewGroup getExtendLayout() {
            return layout;
        }
    }

    /**
     * Gives the draft-load result a link back to this fragment.
     */
    static class DraftLoadCallback {
        final ChatInputFragment fragment;

        DraftLoadCallback(ChatInputFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Carries the fragment, the conversation and the exact text saved, so the save result can be
     * tied to the chat and content it was for.
     */
    static class DraftSaveCallback {
        final ChatInputFragment fragment;
        final Conversation conversation;
        final String content;

        DraftSaveCallback(ChatInputFragment fragment, Conversation conversation, String content) {
            this.fragment = fragment;
            this.conversation = conversation;
            this.content = content;
        }
    }

    /**
     * Carries the fragment and the conversation whose stored draft is cleared after a send.
     */
    static class SendDraftCallback {
        final ChatInputFragment fragment;
        final Conversation conversation;

        SendDraftCallback(ChatInputFragment fragment, Conversation conversation) {
            this.fragment = fragment;
            this.conversation = conversation;
        }
    }
}
