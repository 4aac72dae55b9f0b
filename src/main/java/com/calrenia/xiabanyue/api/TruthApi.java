/*
 * Builds and sends the two truth requests, answering a question and asking one, through a single
 * shared TruthApi instance. Each method fills a JSONObject from the request object, wraps it with
 * RequestParams.buildParams under its path and posts it with postRequestNew. TruthAnswerCallback
 * or TruthQuestionCallback then turns the reply into a Handler message.
 */
package com.calrenia.xiabanyue.api;

import android.os.Handler;

import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.request.TruthUserAnswerReq;
import com.calrenia.xiabanyue.volley.request.TruthUserQuestionReq;

import org.json.JSONException;
import org.json.JSONObject;

public class TruthApi extends BaseApi {
    /**
     * Created eagerly when the class loads; the private constructor means getInstance is the only
     * way to reach it.
     */
    private static TruthApi instance = new TruthApi();

    private TruthApi() {
    }

    public static TruthApi getInstance() {
        return instance;
    }

    public void answerQuestion(Handler handler,TruthUserAnswerReq req){
        try {
            JSONObject params = new JSONObject();
            params.put("userQuesId", req.getUserQuesId());
            params.put("answerNo", req.getAnswerNo());
            params.put("reAnswerFlag", req.isReAnswerFlag());
            // The reAnswerFlag boolean goes into the body as a JSON true or false rather than a
            // number.
            JSONObject data = RequestParams.buildParams("/truth/userAnswer", params);
            postRequestNew(data, handler, new TruthAnswerCallback(this,handler));
        } catch (JSONException e) {
            sendError(handler, e.getMessage());
        }
    }

    public void askQuestion(Handler handler,TruthUserQuestionReq req){
        try {
            JSONObject params = new JSONObject();
            params.put("receiver", req.getReceiver());
            JSONObject data = RequestParams.buildParams("/truth/userQuestion", params);
            // The reply arrives as what 13003 with a TruthUserQuestionResp on result 10000, or as
            // what 1002 otherwise.
            postRequestNew(data, handler, new TruthQuestionCallback(this,handler));
        } catch (JSONException e) {
            sendError(handler, e.getMessage());
        }
    }
}
