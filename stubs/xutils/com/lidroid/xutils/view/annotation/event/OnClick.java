/* Stand-in for xUtils 2 (not served): method annotation bound as View.OnClickListener by ViewUtils.inject. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * Only value is declared here; xUtils' OnClick also has parentId.
	 */
	int[] value();
}
