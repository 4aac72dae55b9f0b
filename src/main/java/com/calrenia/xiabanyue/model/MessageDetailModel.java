/*
 * Chat message that serves both as a Serializable object and as a ContentCreator producing the
 * ContentValues to store it. Setters fill it, getDirection compares the sender with
 * currentUserCode, and getContentValues maps fields to column names. currentUserCode must be set
 * before getDirection gives a meaningful answer.
 */
package com.calrenia.xiabanyue.model;

import android.content.ContentValues;
import android.text.TextUtils;
import com.calrenia.xiabanyue.impl.ContentCreator;

import java.io.Serializable;

/**
 * One row of m_messacge_detail (a chat message of the older chat screens).
 */
public class MessageDetailModel implements Serializable, ContentCreator {
	private static final long serialVersionUID = 1L;
	/**
	 * id is not put by getContentValues, so the row id comes from the database rather than from
	 * this field.
	 */
	private int id;
	/**
	 * Has a setter but no getter; only getDirection and getContentValues read it.
	 */
	private String currentUserCode;
	private String sendId;
	private String sendName;
	private String sendUrl;
	private String message;
	/**
	 * status and isRead are plain ints with setters but no getters; they reach the database only
	 * through getContentValues.
	 */
	private int status;
	private int contentType;
	private int chatType;
	/**
	 * Stored as a long and written unchanged to send_time.
	 */
	private long sendTime;
	private String messageId;
	private int isRead;
	private String duration;
	private String filePath;
	private String fileName;
	private String fileContent;
	private String messageTitle;
	private String messageUrl;

	public int getId() {
		return id;
	}

	public String getSendId() {
		return sendId;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSendUrl() {
		return sendUrl;
	}

	public String getMessage() {
		return message;
	}

	public int getContentType() {
		return contentType;
	}

	public int getChatType() {
		return chatType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getDuration() {
		return duration;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileContent() {
		return fileContent;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCurrentUserCode(String currentUserCode) {
		this.currentUserCode = currentUserCode;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	/**
	 * 0 = sent by the current user, 1 = received.
	 */
	public int getDirection() {
		// TextUtils.equals treats two nulls as equal, so a message with neither sendId nor
		// currentUserCode set counts as sent (0), while one with only one of them set counts as
		// received (1).
		return TextUtils.equals(sendId, currentUserCode) ? 0 : 1;
	}

	@Override
	public ContentValues getContentValues() {
		// Column names are fixed strings here and must match the table's schema.
		ContentValues values = new ContentValues();
		// A null string is put as a null value, so that column is stored as NULL.
		values.put("send_id", sendId);
		values.put("current_user_code", currentUserCode);
		values.put("message", message);
		values.put("content_type", contentType);
		values.put("chat_type", chatType);
		values.put("status", status);
		values.put("send_time", sendTime);
		values.put("message_id", messageId);
		values.put("is_read", isRead);
		values.put("duration", duration);
		values.put("file_name", fileName);
		values.put("file_content", fileContent);
		// filePath keeps a camel-case key, unlike the other columns; renaming it requires the same
		// change in the table.
		values.put("filePath", filePath);
		values.put("send_name", sendName);
		values.put("send_url", sendUrl);
		// messageTitle and messageUrl are not put, so they do not reach the database through this
		// method.
		return values;
	}
}
