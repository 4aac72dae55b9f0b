/* Stand-in for the Rong IM SDK (not served): @ProviderTag, binds a message template to its content class and row style. */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	boolean centerInHorizontal() default false;

	boolean showPortrait() default true;

	boolean showProgress() default true;

	boolean showSummaryWithName() default true;
}
