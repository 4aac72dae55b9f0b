/*
 * A drawn question: its two ids, the question text and its answer options, each read through a
 * getter that returns the public field unchanged.
 */
package com.calrenia.xiabanyue.volley.response;

import java.util.List;

/**
 * A truth question drawn for the chat partner, with its answer options.
 */
public class TruthUserQuestionResp {
	public int questionId;
	public int userQuesId;
	public String question;
	public List<String> answers;

	public int getQuestionId() {
		return questionId;
	}

	public int getUserQuesId() {
		return userQuesId;
	}

	public String getQuestion() {
		return question;
	}

	public List<String> getAnswers() {
		return answers;
	}
}
