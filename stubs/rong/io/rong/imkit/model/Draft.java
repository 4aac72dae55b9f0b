/* Stand-in for the Rong IM SDK (not served): Draft, the unsent text of a conversation, posted on the kit's event bus. */
package io.rong.imkit.model;

public class Draft {
	private final String targetId;
	private final int conversationType;
	private final String content;
	private final byte[] extra;

	public Draft(String targetId, int conversationType, String content, byte[] extra) {
		this.targetId = targetId;
		this.conversationType = conversationType;
		this.content = content;
		this.extra = extra;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public String getContent() {
		return content;
	}
}
