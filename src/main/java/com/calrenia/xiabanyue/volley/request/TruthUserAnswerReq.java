/*
 * Mutable holder for one answer submission; the constructor fills all four fields at once and the
 * setters replace them one at a time, with no range or null checks.
 */
package com.calrenia.xiabanyue.volley.request;

public class TruthUserAnswerReq {
private String answer;

private int answerNo;

private int userQuesId;

private boolean reAnswerFlag;

/**
 * Takes userQuesId before answerNo, and both are int, so swapped arguments still compile but send
 * each number under the other's name.
 */
public TruthUserAnswerReq(int userQuesId,int answerNo,String answer,boolean reAnswerFlag){
	this.userQuesId = userQuesId;
	this.answerNo = answerNo;
	this.answer = answer;
	this.reAnswerFlag = reAnswerFlag;
}


public String getAnswer() {
	return answer;
}

public int getAnswerNo() {
	return answerNo;
}

public int getUserQuesId() {
	return userQuesId;
}


public boolean isReAnswerFlag() {
	return reAnswerFlag;
}


public void setAnswer(String answer) {
	this.answer = answer;
}

public void setAnswerNo(int answerNo) {
	this.answerNo = answerNo;
}

public void setReAnswerFlag(boolean reAnswerFlag) {
	this.reAnswerFlag = reAnswerFlag;
}

public void setUserQuesId(int userQuesId) {
	this.userQuesId = userQuesId;
}



}
