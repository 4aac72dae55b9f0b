/* Stand-in for the Rong IM SDK (not served): MessageContent, the body of a message (encode() for the wire, Parcelable for Intents). */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

	public MessageContent() {
	}

	/** JSON bytes of this content; a registered type is rebuilt from them by its (byte[]) constructor. */
	public abstract byte[] encode();
}
