/*
 * Confirm-button handler for a dialog in ConversationActivity: it closes the dialog and sends a
 * question request for the conversation's target user.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

import com.calrenia.xiabanyue.api.TruthApi;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.volley.request.TruthUserQuestionReq;

class QuestionClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ConversationActivity activity;

    QuestionClickListener(ConversationActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 提问接口
        TruthApi.getInstance().askQuestion(activity.handler, new TruthUserQuestionReq(activity.targetId));
    }
}
