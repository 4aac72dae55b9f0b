/* Stand-in for the Rong IM SDK (not served): @MessageTag, the wire name and storage flags of a message type. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
	/** Not stored, not counted. */
	int NONE = 0;
	/** Stored in the conversation. */
	int ISPERSISTED = 1;
	/** Stored and counted as unread (bit 2 set). */
	int ISCOUNTED = 3;

	String value();

	int flag() default ISCOUNTED;
}
