/* Stand-in for the Rong IM SDK (not served): UIConversation, a conversation as a list row sees it. */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
	private final Conversation conversation;
	private final String title;
	private final CharSequence content;

	public UIConversation(Conversation conversation, String title, CharSequence content) {
		this.conversation = conversation;
		this.title = title;
		this.content = content;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getConversationTitle() {
		return title;
	}

	/** Summary of the latest message, or the draft. */
	public CharSequence getConversationContent() {
		return content;
	}

	public int getUnreadMessageCount() {
		return conversation.getUnreadMessageCount();
	}

	public long getSentTime() {
		return conversation.getSentTime();
	}
}
