/* Stand-in for the hidden framework interface com.android.internal.util.Predicate (not in android-all 15): Fresco 0.9.0 filters its caches with it. */
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
