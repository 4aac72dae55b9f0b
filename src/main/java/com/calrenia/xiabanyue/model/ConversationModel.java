/*
 * Pairs a conversation's unread count with its latest message. Its package-private fields can also
 * be set directly from within this package.
 */
package com.calrenia.xiabanyue.model;

public class ConversationModel {
	long unReadCount;
	MessageModel lastMessageModel;

	public MessageModel getLastMessageModel() {
		return lastMessageModel;
	}

	public long getUnReadCount() {
		return unReadCount;
	}

	public void setLastMessageModel(MessageModel lastMessageModel) {
		this.lastMessageModel = lastMessageModel;
	}

	public void setUnReadCount(long unReadCount) {
		this.unReadCount = unReadCount;
	}
}
