/*
 * Handles a draft-clearing result from the IM client. On success it posts an empty Draft for the
 * owning callback's conversation to the fragment context's event bus, so subscribers receive a
 * Draft with no text for that conversation.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import io.rong.imkit.model.Draft;
import io.rong.imlib.RongIMClient;

class ClearDraftResultCallback extends RongIMClient.ResultCallback<Boolean> {
    ClearDraftResultCallback(ChatInputFragment.SendDraftCallback owner) {
        this.owner = owner;
    }

    final ChatInputFragment.SendDraftCallback owner;

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    /**
     * 保存草稿
     * @param isSuccess
     */
    public void saveDraft(final Boolean isSuccess){
        // The Boolean result is not read: any success posts a Draft with null text and null extra
        // bytes.
        final int conversationType = owner.conversation.getConversationType().getValue();
        final String targetId = owner.conversation.getTargetId();
        final Draft draft = new Draft(targetId, conversationType, (String) null, (byte[]) null);
        owner.fragment.getContext().getEventBus().post(draft);
    }

    @Override
    public void onSuccess(Boolean extend) {
        saveDraft(extend);
    }
}
