/*
 * Checks where the launch screen sends the user, and what the home screen opens on first show.
 * launch() builds LaunchActivity, lets its delayed work run, then returns the next activity it
 * started. signIn() adds an account to the server state and logs in through AccountApi. The first
 * test relies on order. On a first run the launch goes to the intro, and AdService saves the start
 * image. The intro's buttons go to login. Launch then goes to login until signIn, and to home
 * after it. Both tests share the Robolectric application's queue of started activities.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.service.AdService;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.User;

/** The launch screen's routes, the start image, the intro's buttons and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	/**
	 * Each getNextStartedActivity call removes one recorded start, so reads must follow the order
	 * in which the starts happened.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchGoesToIntroThenLoginThenHomeAndStoresStartImage() throws Exception {
		// The return value is unused; the call brings the server up before LaunchActivity sends
		// its first requests.
		Backend.server();
		// first run, signed out: the intro, and the start image of the stand-in is kept
		Intent intro = launch();
		assertEquals(InstructionActivity.class.getName(), intro.getComponent().getClassName());
		// Robolectric records a service start but does not run it, so the service is built from
		// the recorded intent and started by hand with no flags and start id 1.
		Robolectric.buildService(AdService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The wait ends once a name is stored; only then are the code and the cached file read,
		// and the file under getCacheDir must be non-empty.
		Backend.await(() -> !PrefStore.getString2(app, "start_page_image_name", "").isEmpty());
		assertEquals("start-1", PrefStore.getString2(app, "start_page_image_code", ""));
		assertTrue(new File(app.getCacheDir(), PrefStore.getString2(app, "start_page_image_name", "")).length() > 0);

		// the intro's buttons (@OnClick) lead to login or register and end the first run
		Activity activity = Robolectric.buildActivity(InstructionActivity.class, intro).setup().get();
		activity.findViewById(R.id.register_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// A second intro, built without the launch intent, covers the other register button and
		// the action string it puts on the login intent.
		Robolectric.buildActivity(InstructionActivity.class).setup().get().findViewById(R.id.button_register).performClick();
		assertEquals("intent.action.from.instruction.to.register", shadowOf(app).getNextStartedActivity().getAction());
		// The first run is now over but nobody is signed in, so launch goes to login instead of
		// the intro.
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

		signIn("13900000101");
		// Once signIn has stored a session, the same launch goes to home.
		assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void homeShowsItsTabsAndTheNoviceNoticeOnce() throws Exception {
		signIn("13900000102");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent flash = shadowOf(app).getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
		android.view.ViewGroup tabs = (android.view.ViewGroup) home.findViewById(R.id.home_tabs);
		// Tabs are clicked from last to first so that each click changes the page; after 300 ms
		// the pager's index must equal the tab's child index.
		for (int i = 4; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			Backend.idle(300);
			assertEquals(i, home.pager.getCurrentItem());
		}
		// the five tabs; the discover pager keeps its two pages in its own child manager
		assertEquals(5, home.getSupportFragmentManager().getFragments().size());

		FlashActivity notice = Robolectric.buildActivity(FlashActivity.class, flash).setup().get();
		notice.findViewById(R.id.btn_know).performClick();
		assertTrue(notice.isFinishing());
		// A second home start must start nothing: the notice is gone once acknowledged, and
		// getNextStartedActivity returns null when the queue is empty.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedActivity());
		Backend.idle(1500);
	}

	/** A profile-complete account signed in through the app's own login call. */
	public static void signIn(String mobile) throws Exception {
		// The name and sex are set so the account counts as profile-complete; 6001 is the message
		// code the Recorder must receive for a successful login.
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		u.password = "abc123";
		u.name = "user" + mobile;
		u.sex = 1;
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), mobile, "abc123", handler);
		assertEquals(6001, handler.awaitWhat().what);
	}

	private Intent launch() throws InterruptedException {
		// setup() runs create, start and resume; the one-second idle lets the launch's delayed
		// routing start its activity before it is read, and the result is null if nothing started.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Backend.idle(1000);
		return shadowOf(app).getNextStartedActivity();
	}
}
