/* Stand-in for the com.peace helpers (not served): method annotation bound as View.OnLongClickListener by com.peace.utils.ViewUtils. */
package com.peace.utils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLongClick {
	int[] value();
}
