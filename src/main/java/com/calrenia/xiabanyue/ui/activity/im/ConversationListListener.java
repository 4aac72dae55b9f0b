package com.calrenia.xiabanyue.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

class ConversationListListener implements RongIM.ConversationListBehaviorListener {
    final ImManager owner;

    ConversationListListener(ImManager imManager) {
        this.owner = imManager;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // The title stays empty when the name is not cached or the type is neither GROUP nor
        // PRIVATE, so the title query parameter is then blank.
        String title = "";
        if (RongIM.getInstance() != null) {
            if (conversationType == Conversation.ConversationType.GROUP) {
                Group groupInfo = RongContext.getInstance().getGroupInfoFromCache(targetId);
                if (groupInfo != null) {
                    title = groupInfo.getName();
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(targetId);
                if (userInfo != null) {
                    title = userInfo.getName();
                }
            }
            Intent intent = new Intent();
            // The flag is needed because the Context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri.Builder builder = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon();
            builder.appendPath("conversation").appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).appendPath(conversationType.getName());
            intent.setData(builder.build());
            context.startActivity(intent);
        }
        // The method returns true on every path, even when RongIM is unavailable and nothing is
        // started.
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        final ListDialog listDialog = ListDialog.newInstance(new String[]{"删除"});
        listDialog.setItemClickListener(new ConversationDeleteListener(this, listDialog, uiConversation));
        // Precondition: context must be a HomeActivity, or the cast throws.
        listDialog.show(((HomeActivity) context).getSupportFragmentManager(), "dialog");
        return true;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }
}
