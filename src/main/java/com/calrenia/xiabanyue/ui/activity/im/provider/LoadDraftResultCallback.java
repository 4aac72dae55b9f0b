/*
 * Restores a saved draft into the owning fragment's input field when the IM client returns it;
 * errors are ignored.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

class LoadDraftResultCallback extends RongIMClient.ResultCallback<String> {
    LoadDraftResultCallback(ChatInputFragment.DraftLoadCallback owner) {
        this.owner = owner;
    }

    final ChatInputFragment.DraftLoadCallback owner;

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    /**
     * 读取草稿
     */
    public void restoreDraft(String draftString) {
        // A null or empty draft leaves the field untouched. Otherwise the cursor goes after the
        // last character, for example at position 5 for a five-character draft.
        if (!TextUtils.isEmpty(draftString)) {
            owner.fragment.editText.setText(draftString);
            owner.fragment.editText.setSelection(draftString.length());
        }
    }

    @Override
    public void onSuccess(String extends1) {
        restoreDraft(extends1);
    }
}
