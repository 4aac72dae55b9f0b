/*
 * Signs a user in, then removes that user's token from the server, so HomeActivity's next
 * authenticated request is refused as an ended session. The test waits for the confirm dialog this
 * brings up and taps OK. It then checks that LoginActivity is started, that the not-logged-in
 * preference is set, and that HomeActivity finishes.
 */
package com.calrenia.xiabanyue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session ends on the server: the relogin dialog, and its way back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void expiredTokenBringsTheReloginDialogThatLeadsToLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LaunchActivityTest.signIn("13900000301");
		// The app still holds the token it got at login, so only the server side no longer accepts
		// it.
		Backend.server().state.tokens.remove(WorkApp.getUserToken());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The dialog appears only after a request has been refused, hence the wait.
		Backend.await(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ConfirmDialog);
		ConfirmDialog dialog = (ConfirmDialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
		// Clears what earlier setup started, so the next started activity is the one OK caused.
		shadowOf(app).clearNextStartedActivities();
		dialog.getView().findViewById(R.id.ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PrefStore.getBoolean(app, PrefKeys.IS_NOT_LOGIN, false));
		Backend.await(home::isFinishing);
		// Lets pending callbacks run for a while more before the test ends.
		Backend.idle(1500);
	}
}
