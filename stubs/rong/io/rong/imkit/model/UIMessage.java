/* Stand-in for the Rong IM SDK (not served): UIMessage, a stored message as a chat row sees it. */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
	private final Message message;

	public UIMessage(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	public Message.MessageDirection getMessageDirection() {
		return message.getMessageDirection();
	}
}
