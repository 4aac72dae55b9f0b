/* Stand-in for the com.peace helpers (not served): view injection by reflection, written from the app's calls. */
package com.peace.utils;

import android.util.Log;
import android.view.View;

import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;
import com.peace.utils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	/** The view is both the handler and the root the ids are looked up in. */
	public static void inject(View view) {
		inject(view, view);
	}

	/**
	 * Sets every @ViewInject field of the handler (its superclasses up to the framework included)
	 * to root.findViewById(id) and binds every @OnClick / @OnLongClick method as the listener of
	 * its views. An id that is not under root leaves the field and the view untouched.
	 */
	public static void inject(Object handler, View root) {
		if (root == null) {
			return;
		}
		for (Class<?> type = handler.getClass(); type != null && !isFramework(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (Exception e) {
					Log.e("ViewUtils", "cannot inject " + type.getName() + "." + field.getName(), e);
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new Listener(handler, method));
						}
					}
				}
				OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
				if (onLongClick != null) {
					method.setAccessible(true);
					for (int id : onLongClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnLongClickListener(new Listener(handler, method));
						}
					}
				}
			}
		}
	}

	private static boolean isFramework(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}

	private static class Listener implements View.OnClickListener, View.OnLongClickListener {
		private final Object handler;
		private final Method method;

		Listener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			call(v);
		}

		/** The method's boolean result says whether the long press is consumed. */
		@Override
		public boolean onLongClick(View v) {
			return Boolean.TRUE.equals(call(v));
		}

		private Object call(View v) {
			try {
				return method.invoke(handler, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
