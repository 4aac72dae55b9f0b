/* Stand-in for xUtils 2 (not served): view injection by reflection, written from the app's calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** The view is both the handler and the root the ids are looked up in. */
	public static void inject(View view) {
		inject(view, view);
	}

	/**
	 * Sets every @ViewInject field of the handler (its superclasses up to the framework included)
	 * to root.findViewById(id) and binds every @OnClick method as the click listener of its views.
	 * An id that is not under root leaves the field and the view untouched.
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
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new ClickListener(handler, method));
					}
				}
			}
		}
	}

	private static boolean isFramework(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}

	private static class ClickListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		ClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(handler, v);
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
