/*
 * Holds shared steps for the chat tests. signIn rebuilds ImManager for the current app, signs a
 * user in and waits for the IM connection. pick and confirm operate the app's dialog fragment
 * tagged dialog. They idle the main looper before each tap so the dialog is committed, and after
 * it so the tap's posted work has run.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.api.RongImManager;

import java.lang.reflect.Field;

import backend.User;

/** Test support for the chat screens: a signed-in, IM-connected user, and the app's list and confirm dialogs. */
final class ImScreens {

	private ImScreens() {
	}

	/** Signs user in and connects IM, with the app's IM listeners registered on this test's app (as at a process start). */
	static void signIn(User user) throws Exception {
		// Clears ImManager's static instance by reflection. init then builds it again against this
		// test's WorkApp instead of keeping one made for an earlier test's app.
		Field instance = ImManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ImManager.init(WorkApp.getInstance());
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), user.mobile, "abc123", handler);
		// Login must report the expected code before connect reads WorkApp.getCurrentUser.
		assertEquals(6001, handler.awaitWhat().what);
		RongImManager.getInstance().connect(WorkApp.getCurrentUser(), WorkApp.getInstance());
		// Returns only once connected, so callers can deliver messages straight away.
		Backend.await(() -> RongImManager.getInstance().isConnected());
	}

	/** Taps the item labelled label in the list dialog that activity shows. */
	static void pick(FragmentActivity activity, String label) {
		// Runs pending main-thread work so the dialog fragment is committed and can be found by
		// its tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView list = (ListView) dialog.getView().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are compared to label with equals, so a match needs an item equal to that
			// exact string.
			if (label.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no item matches, which names the missing label.
		throw new AssertionError("no item " + label);
	}

	/** Taps the positive button of the confirm dialog that activity shows; returns its message. */
	static String confirm(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		// The message is read before the tap, since the dialog's view may be gone afterwards.
		String message = ((android.widget.TextView) dialog.getView().findViewById(R.id.msg)).getText().toString();
		dialog.getView().findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}
}
