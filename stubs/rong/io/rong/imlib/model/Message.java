/* Stand-in for the Rong IM SDK (not served): Message, a stored or travelling message; parcels its content by class name and CREATOR. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class Message implements Parcelable {

	public enum MessageDirection {
		SEND(1), RECEIVE(2);

		private final int value;

		MessageDirection(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum SentStatus {
		SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50);

		private final int value;

		SentStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Bit flags of a received message: 1 read, 2 listened. */
	public static class ReceivedStatus {
		private int flag;

		public ReceivedStatus(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}

		public void setRead() {
			flag |= 1;
		}
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private MessageDirection messageDirection;
	private String senderUserId;
	private ReceivedStatus receivedStatus = new ReceivedStatus(0);
	private SentStatus sentStatus;
	private long receivedTime;
	private long sentTime;
	private String objectName;
	private MessageContent content;
	private String extra;

	public Message() {
	}

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = type;
		message.content = content;
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(conversationType != null ? conversationType.name() : null);
		out.writeString(targetId);
		out.writeInt(messageId);
		out.writeString(messageDirection != null ? messageDirection.name() : null);
		out.writeString(senderUserId);
		out.writeInt(receivedStatus != null ? receivedStatus.getFlag() : 0);
		out.writeString(sentStatus != null ? sentStatus.name() : null);
		out.writeLong(receivedTime);
		out.writeLong(sentTime);
		out.writeString(objectName);
		out.writeString(extra);
		out.writeString(content != null ? content.getClass().getName() : null);
		if (content != null) {
			content.writeToParcel(out, flags);
		}
	}

	Message(Parcel in) {
		String type = in.readString();
		conversationType = type != null ? Conversation.ConversationType.valueOf(type) : null;
		targetId = in.readString();
		messageId = in.readInt();
		String direction = in.readString();
		messageDirection = direction != null ? MessageDirection.valueOf(direction) : null;
		senderUserId = in.readString();
		receivedStatus = new ReceivedStatus(in.readInt());
		String sent = in.readString();
		sentStatus = sent != null ? SentStatus.valueOf(sent) : null;
		receivedTime = in.readLong();
		sentTime = in.readLong();
		objectName = in.readString();
		extra = in.readString();
		String contentClass = in.readString();
		if (contentClass != null) {
			content = readContent(contentClass, in);
		}
	}

	private static MessageContent readContent(String className, Parcel in) {
		try {
			Class<?> type = Class.forName(className, true, Message.class.getClassLoader());
			Field creator = type.getField("CREATOR");
			return (MessageContent) ((Parcelable.Creator<?>) creator.get(null)).createFromParcel(in);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot unparcel " + className, e);
		}
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
