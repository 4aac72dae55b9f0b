/*
 * Click handler for one answer row of a truth question: it sends nothing itself but posts a
 * TruthUserAnswerReq on the shared event bus with the question's user-question id, the answer's
 * 1-based position and its text, for whichever subscriber handles answering.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.view.View;

import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.volley.request.TruthUserAnswerReq;

class AnswerClickListener implements View.OnClickListener {
    //答案在整个问题中的顺序,从1开始
    private int index;
    //对用户而言的答案
    private String answer;
    //此答案对应的问题
    private ExtendTruthMessageContent content;
    //对应的提供者
    private TruthMessageProvider provider;

    AnswerClickListener(TruthMessageProvider provider,ExtendTruthMessageContent content, int index,String answer) {
        this.provider = provider;
        this.content = content;
        this.index = index;
        this.answer = answer;
    }

    @Override
    public void onClick(View ansView) {
        // 回调
        EventBusHolder.getInstance().post(new TruthUserAnswerReq(content.getUserQuesId(), index, answer, false));
    }
}
