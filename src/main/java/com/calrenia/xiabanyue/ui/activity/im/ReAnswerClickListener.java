/*
 * Confirm handler that closes the dialog and resends the activity's pending answer with its
 * re-answer flag set.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.view.View;

import com.calrenia.xiabanyue.api.TruthApi;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

class ReAnswerClickListener implements View.OnClickListener {
    final ConversationActivity activity;
    final ConfirmDialog dialog;

    ReAnswerClickListener(ConversationActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The null check guards only the flag setter; the answer call below runs in every case
        // with the same reference.
        if (activity.pendingAnswer != null) {
            activity.pendingAnswer.setReAnswerFlag(true);
        }
        TruthApi.getInstance().answerQuestion(activity.handler, activity.pendingAnswer);
    }
}
