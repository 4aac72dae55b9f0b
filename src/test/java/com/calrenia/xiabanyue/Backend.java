/*
 * Test plumbing. server() starts one BackendServer per JVM on the port taken from the
 * xiabanyue.server property. await and idle drive Robolectric's paused main looper, so that
 * callbacks posted to it run. Recorder collects handler messages, so a test can wait for the next
 * one.
 */
package com.calrenia.xiabanyue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the backend stand-in on the address the build gives the app (xiabanyue.server), a handler that
 * records what the app's callbacks send, and a wait that runs the main looper while replies come in.
 */
public final class Backend {

	private static BackendServer server;

	private Backend() {
	}

	/**
	 * synchronized, so concurrent callers start the server only once.
	 */
	public static synchronized BackendServer server() throws Exception {
		if (server == null) {
			String host = System.getProperty("xiabanyue.server");
			// Only the text after the first colon is parsed: localhost:8080 gives port 8080, and a
			// value with no colon is parsed whole; a missing property throws here.
			server = BackendServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
		}
		return server;
	}

	/** Runs the main looper until done says so, for ten seconds at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time; between polls the loop idles the looper and sleeps 10
		// ms.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle and check after the loop, so a condition met on the final pass is not
		// reported as a timeout.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Lets the main looper's clock run for ms, so late replies land before the next step or test. */
	public static void idle(long ms) throws InterruptedException {
		// Advances the looper clock in 100 ms steps, so 250 gives three steps (t = 0, 100, 200)
		// and delayed posts due within 300 ms run.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** A handler that keeps a copy of every message it gets. */
	public static class Recorder extends Handler {
		public final List<Message> messages = new ArrayList<>();

		public Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message, because the looper recycles the original after
			// handleMessage returns.
			messages.add(Message.obtain(msg));
		}

		public Message awaitWhat() throws InterruptedException {
			// The count is taken before waiting, so only a message that arrives after the call
			// satisfies the wait; the newest is returned, and earlier ones that arrive at the same
			// time are passed over.
			int seen = messages.size();
			await(() -> messages.size() > seen);
			return messages.get(messages.size() - 1);
		}
	}
}
