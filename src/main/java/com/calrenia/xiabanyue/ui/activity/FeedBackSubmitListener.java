/*
 * Click handler for the feedback submit control: reads the activity's input text and passes it to
 * sendFeedback, or shows a prompt toast when the text is empty.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrenia.xiabanyue.util.ToastUtils;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString();

        // TextUtils.isEmpty is true only for null or a zero-length string, so whitespace-only
        // input such as "  " still counts as content and is submitted.
        if (!TextUtils.isEmpty(content)) {
            activity.sendFeedback(content);
        } else {
            ToastUtils.show(activity, "请输入反馈内容");
        }
    }
}
