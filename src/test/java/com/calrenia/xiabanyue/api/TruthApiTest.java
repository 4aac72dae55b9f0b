/*
 * Has one account put a truth question to another through TruthApi, and the receiver then answers
 * it three times. answerResult sends each answer, checks that the what-code is 13004 every time,
 * and returns the server's result code instead. The first answer gives 10000, a plain repeat gives
 * 51002, and the same request with its re-answer flag set is accepted again.
 */
package com.calrenia.xiabanyue.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.volley.request.TruthUserAnswerReq;
import com.calrenia.xiabanyue.volley.request.TruthUserQuestionReq;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.TruthUserQuestionResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The truth game of a chat: a question put to the partner, answered twice. */
@RunWith(RobolectricTestRunner.class)
public class TruthApiTest {

	@Test
	public void secondAnswerAsksToAnswerAgain() throws Exception {
		String receiver = Accounts.signUp("13800000201");
		// The asker signs up last, so the question is sent under the asker's session.
		Accounts.signUp("13800000202");
		Backend.Recorder handler = new Backend.Recorder();
		TruthApi.getInstance().askQuestion(handler, new TruthUserQuestionReq(receiver));
		Message asked = handler.awaitWhat();
		assertEquals(13003, asked.what);
		// The answer request refers to the question by this id.
		int id = ((ResponseObject<TruthUserQuestionResp>) asked.obj).data.getUserQuesId();

		// Answers must come from the receiver, so the session switches first.
		Accounts.signIn("13800000201");
		TruthUserAnswerReq answer = new TruthUserAnswerReq(id, 1, "a", false);
		assertEquals(10000, answerResult(handler, answer));
		// ConversationActivity offers to answer again on 51002, and sends the flag on yes
		assertEquals(51002, answerResult(handler, answer));
		answer.setReAnswerFlag(true);
		assertEquals(10000, answerResult(handler, answer));
	}

	private static int answerResult(Backend.Recorder handler, TruthUserAnswerReq answer) throws Exception {
		TruthApi.getInstance().answerQuestion(handler, answer);
		Message reply = handler.awaitWhat();
		assertEquals(13004, reply.what);
		// result is the server's own code inside the response, separate from the message's what;
		// 10000 is the accepted outcome here.
		return ((ResponseObject) reply.obj).result;
	}
}
