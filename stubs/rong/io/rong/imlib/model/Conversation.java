/* Stand-in for the Rong IM SDK (not served): Conversation, one chat (type + target) with its latest message and unread count. */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6), APP_PUBLIC_SERVICE(7), PUBLIC_SERVICE(8);

		private final int value;

		ConversationType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** Lower-case name, the last path segment of a rong://<package>/conversation/<name> Uri. */
		public String getName() {
			return name().toLowerCase(java.util.Locale.US);
		}
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private String portraitUrl;
	private int unreadMessageCount;
	private Message latestMessage;
	private String draft;
	private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;

	public Conversation() {
	}

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	/** A detached copy, as every query hands out. */
	public Conversation copy() {
		Conversation c = new Conversation(conversationType, targetId);
		c.conversationTitle = conversationTitle;
		c.portraitUrl = portraitUrl;
		c.unreadMessageCount = unreadMessageCount;
		c.latestMessage = latestMessage;
		c.draft = draft;
		c.notificationStatus = notificationStatus;
		return c;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	/**
	 * In this stub the latest message is kept as a whole Message, and getSentTime reads its time
	 * from it, giving 0 when there is none; Rong's own Conversation.getLatestMessage returns only
	 * the MessageContent.
	 */
	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}

	public long getSentTime() {
		return latestMessage != null ? latestMessage.getSentTime() : 0;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public ConversationNotificationStatus getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
		this.notificationStatus = notificationStatus;
	}
}
