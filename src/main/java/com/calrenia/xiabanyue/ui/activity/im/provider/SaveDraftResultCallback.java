/*
 * Handles a draft-saving result. On success it posts a Draft to the fragment context's event bus,
 * carrying the owner's saved text plus the conversation id and type; errors are ignored.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import io.rong.imkit.model.Draft;
import io.rong.imlib.RongIMClient;

class SaveDraftResultCallback extends RongIMClient.ResultCallback<Boolean> {
    SaveDraftResultCallback(ChatInputFragment.DraftSaveCallback owner) {
        this.owner = owner;
    }

    final ChatInputFragment.DraftSaveCallback owner;

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    /**
     * 保存草稿
     *
     * @param isSuccess
     */
    public void saveDraft(final Boolean isSuccess) {
        // The Boolean result is not read, so the Draft is posted on any success callback.
        final int conversationType = owner.conversation.getConversationType().getValue();
        final String targetId = owner.conversation.getTargetId();
        final Draft draft = new Draft(targetId, conversationType, owner.content, (byte[]) null);
        owner.fragment.getContext().getEventBus().post(draft);
    }

    @Override
    public void onSuccess(Boolean extends1) {
        saveDraft(extends1);
    }
}
