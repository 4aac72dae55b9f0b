/*
 * Maps one stored message to a row of the m_messages table through xUtils @Table and @Column
 * annotations, each field bound to the column named in its annotation. The class is a plain
 * holder: the getters and setters only copy values and check nothing, so any int, long or null
 * string passes straight through to the row. It also implements Serializable, so a loaded row can
 * be handed on as a whole object. The nested ContentType class groups its integer codes.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="m_messages")
public class MessageModel implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled; changing it
	 * makes earlier serialized copies fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 9160188017272802704L;
	@Column(column="_id")
	private int id;
	@Column(column="target_id")
	private String targetId;
	@Column(column="message_id")
	private int messageId;
	@Column(column="conversation_type")
	private int conversationType;
	@Column(column="message_derection")
	private int messageDerection;
	@Column(column="send_user_id")
	private String sendUserId;
	@Column(column="send_name")
	private String sendName;
	@Column(column="send_url")
	private String sendUrl;
	@Column(column="current_user_code")
	private String currentUserCode;
	@Column(column="object_name")
	private String objectName;
	@Column(column="content_type")
	private int contentType;
	@Column(column="content")
	private String content;
	/**
	 * The Java field ex is stored in the column named extra. The annotation string, not the field
	 * name, decides the column, so renaming the field alone leaves existing rows reachable.
	 */
	@Column(column="extra")
	private String ex;
	/**
	 * Three separate long timestamps for sending, receipt and the message itself; nothing here
	 * keeps them consistent with one another.
	 */
	@Column(column="send_time")
	private long sendTime;
	@Column(column="received_time")
	private long receivedTime;
	@Column(column="message_time")
	private long messageTime;
	/**
	 * Three status ints stored as given; the setters enforce no range.
	 */
	@Column(column="send_status")
	private int sendStatus;
	@Column(column="read_status")
	private int readStatus;
	@Column(column="received_status")
	private int receivedStatus;
	
	public String getContent() {
		return content;
	}
	public int getContentType() {
		return contentType;
	}
	public int getConversationType() {
		return conversationType;
	}
	public String getCurrentUserCode() {
		return currentUserCode;
	}
	public String getEx() {
		return ex;
	}
	public int getId() {
		return id;
	}
	public int getMessageDerection() {
		return messageDerection;
	}
	public int getMessageId() {
		return messageId;
	}
	public long getMessageTime() {
		return messageTime;
	}
	public String getObjectName() {
		return objectName;
	}
	public int getReadStatus() {
		return readStatus;
	}
	public int getReceivedStatus() {
		return receivedStatus;
	}
	public long getReceivedTime() {
		return receivedTime;
	}
	public String getSendName() {
		return sendName;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public long getSendTime() {
		return sendTime;
	}
	public String getSendUrl() {
		return sendUrl;
	}
	public String getSendUserId() {
		return sendUserId;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}
	public void setCurrentUserCode(String currentUserCode) {
		this.currentUserCode = currentUserCode;
	}
	public void setEx(String ex) {
		this.ex = ex;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMessageDerection(int messageDerection) {
		this.messageDerection = messageDerection;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
	public void setReceivedStatus(int receivedStatus) {
		this.receivedStatus = receivedStatus;
	}
	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}
	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * Integer codes grouped as ContentType. All ten values are distinct (1, 2, 5, 6, 66, 7, 8, 9,
	 * 10 and 11), so a switch can use them as case labels. They are not listed in numeric order,
	 * because trends is 66.
	 */
	public static final class ContentType{
		public static final int workCard = 1;
		public static final int homePage = 2;
		public static final int sendGift = 5;
		public static final int attention = 6;
		public static final int trends = 66;
		public static final int welcome = 7;
		public static final int welcome_send = 8;
		public static final int circle_request = 9;

		public static final int post = 10;
		public static final int pay = 11;

	}
	
}
