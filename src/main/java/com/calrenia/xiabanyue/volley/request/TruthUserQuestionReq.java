/*
 * Holds the receiver's user code as the only field of the question request body; it is set in the
 * constructor and no setter changes it.
 */
package com.calrenia.xiabanyue.volley.request;

/**
 * Request body for drawing a truth question for the chat partner (the receiver's user code).
 */
public class TruthUserQuestionReq {
	private String receiver;

	public TruthUserQuestionReq(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiver() {
		return receiver;
	}
}
