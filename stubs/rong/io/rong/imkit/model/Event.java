/* Stand-in for the Rong IM SDK (not served): Event, the kit's event-bus events about conversations. */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class Event {

	/** A conversation's notification status was set. */
	public static class ConversationNotificationEvent {
		private final String targetId;
		private final Conversation.ConversationType conversationType;
		private final Conversation.ConversationNotificationStatus status;

		public ConversationNotificationEvent(String targetId, Conversation.ConversationType conversationType,
				Conversation.ConversationNotificationStatus status) {
			this.targetId = targetId;
			this.conversationType = conversationType;
			this.status = status;
		}

		public String getTargetId() {
			return targetId;
		}

		public Conversation.ConversationType getConversationType() {
			return conversationType;
		}

		public Conversation.ConversationNotificationStatus getStatus() {
			return status;
		}
	}

	/** Messages, unread count or draft of a conversation changed, or it was removed. */
	public static class ConversationChangedEvent {
		private final Conversation.ConversationType conversationType;
		private final String targetId;

		public ConversationChangedEvent(Conversation.ConversationType conversationType, String targetId) {
			this.conversationType = conversationType;
			this.targetId = targetId;
		}

		public Conversation.ConversationType getConversationType() {
			return conversationType;
		}

		public String getTargetId() {
			return targetId;
		}
	}
}
