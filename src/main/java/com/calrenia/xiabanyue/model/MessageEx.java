/*
 * Carries one piece of message content: an int type code, the text, a string id and an int
 * commentId. The fields are public, so the getters, the setters and direct field access all read
 * and write the same state.
 */
package com.calrenia.xiabanyue.model;

public class MessageEx {

	public int getCommentId() {
		return commentId;
	}
	public String getContent() {
		return content;
	}
	public String getContent_id() {
		return content_id;
	}
	public int getContent_type() {
		return content_type;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	
	public static final class MediaType{
		public static final int TEXT = 1;
		public static final int IMAGE = 1;
		public static final int VIDEO = 3;
	}
	
	public int content_type;
	public String content;
	public String content_id;
	public int commentId;
	
}
