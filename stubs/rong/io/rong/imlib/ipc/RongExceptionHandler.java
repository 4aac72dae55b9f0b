/* Stand-in for the Rong IM SDK (not served): logs an uncaught exception and hands it to the handler it replaced. */
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public RongExceptionHandler(Context context) {
		this.context = context;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("RongExceptionHandler", "uncaught in " + thread.getName() + " (" + context.getPackageName() + ")", ex);
		if (previous != null && previous != this) {
			previous.uncaughtException(thread, ex);
		}
	}
}
