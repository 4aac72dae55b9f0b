/* Stand-in for the Rong IM SDK (not served): @ConversationProviderTag, binds a conversation template to a type name ("system"...). */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
	String conversationType();

	int portraitPosition() default 1;
}
