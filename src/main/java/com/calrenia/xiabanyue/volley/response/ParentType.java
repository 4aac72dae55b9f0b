/*
 * Implements ParameterizedType for one raw class with exactly one type argument, so a generic
 * target such as ResponseObject of a data class can be described at run time; getOwnerType returns
 * null, which marks it as a top-level type.
 */
package com.calrenia.xiabanyue.volley.response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The generic type raw&lt;arg&gt; handed to Gson, e.g. ResponseObject&lt;LoginResp&gt;.
 */
public class ParentType implements ParameterizedType {
	private final Class<?> raw;
	private final Type[] args;

	public ParentType(Class<?> raw, Class<?> arg) {
		this.raw = raw;
		this.args = new Type[] { arg };
	}

	public Type getType() {
		return this;
	}

	@Override
	public Type[] getActualTypeArguments() {
		// Returns a clone so callers cannot change the stored argument array.
		return args.clone();
	}

	@Override
	public Type getRawType() {
		return raw;
	}

	@Override
	public Type getOwnerType() {
		return null;
	}
}
