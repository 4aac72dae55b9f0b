/*
 * Registered for the system conversation type with portrait position 1, but it supplies no title,
 * portrait or view of its own. The two getters and newView return null, and bindView forwards to
 * bindConversation, whose body is empty.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 系统会话列表提供者，ConversationProviderTag 指定此模板的类型为system，
 * portraitPosition 指定头像的位置
 */
@ConversationProviderTag(conversationType = "system", portraitPosition = 1)
public class SystemConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {


    @Override
    public String getTitle(String userid) {
        return null;
    }

    @Override
    public Uri getPortraitUri(String userId) {
        return null;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return null;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        bindConversation(v, position, (UIConversation) data);
    }

    /**
     * Called by bindView with the same arguments; with an empty body, binding changes nothing.
     */
    public void bindConversation(View v, int position, UIConversation data) {
    }

}
