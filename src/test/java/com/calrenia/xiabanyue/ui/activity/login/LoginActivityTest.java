/*
 * Drives the login, sign-up, password-reset and phone-binding screens through Robolectric against
 * the Backend server, then checks which screen comes next and what the server state now holds.
 * account() puts accounts straight into Backend.server().state. Server replies arrive
 * asynchronously, so login() and awaitNext() poll with Backend.await until the app starts an
 * activity or shows a toast. Started activities are taken from the application shadow's queue in
 * launch order, so each helper takes the next one. sendCode() reads the code the server stored for
 * the number in the phone field, so that field must be filled before it is called.
 */
package com.calrenia.xiabanyue.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.activity.SelectFactoryActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.calrenia.xiabanyue.volley.RequestUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;
import backend.User;

/** Phone login, sign-up with the SMS code and the profile, password reset, and binding or changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Application whose shadow queues every activity the screens start; an intent one step leaves
	 * on the queue is what the next step's getNextStartedActivity returns.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void knownUserGoesHomeAndIncompleteProfileGoesToFillInfo() throws Exception {
		account("13900000201", "abc123", true);
		assertEquals(HomeActivity.class.getName(), login("13900000201", "abc123").getComponent().getClassName());
		// The default of true means this passes only if the login stored false under IS_NOT_LOGIN.
		assertFalse(PrefStore.getBoolean(app, PrefKeys.IS_NOT_LOGIN, true));

		// Without complete, account() leaves name and sex unset, and the same login goes to
		// FillInfoActivity instead of home.
		account("13900000202", "abc123", false);
		assertEquals(FillInfoActivity.class.getName(), login("13900000202", "abc123").getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheMessageAndBadFieldsAreRefused() throws Exception {
		account("13900000203", "abc123", true);
		// login() returns null here because the wait ended on a toast and no activity was started.
		assertNull(login("13900000203", "abc999"));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

		// the app's own checks: a toast, no request (no loading dialog)
		assertNull(typeIn("", "abc123").getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		// ab_12 is refused on two counts: it has five characters, and the underscore is neither a
		// letter nor a digit.
		assertNull(typeIn("13900000203", "ab_12").getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals("请输入6-20位字母或数字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithTheSmsCodeThenFillTheProfileAndGoHome() throws Exception {
		// Fetched before sign-up so the saved user can be read from its state at the end.
		BackendServer server = Backend.server();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.registerAgreement).performClick();
		// The agreement link queued a RegisterAgreementActivity intent, and the screen is built
		// from it.
		Activity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		String page = shadowOf((WebView) agreement.findViewById(R.id.agreementWebView)).getLastLoadedUrl().trim();
		assertTrue(page.startsWith("file:///android_asset/") && app.getAssets().open(page.substring(22)).read() > 0);
		fill(register, R.id.phoneInput, "13900000204");
		fill(register, R.id.passwordInput, "abc123");
		// Runs after the phone field is filled, because sendCode() looks up the issued code by
		// that number.
		sendCode(register);
		register.findViewById(R.id.registerButton).performClick();
		Intent next = awaitNext();
		assertEquals(FillInfoActivity.class.getName(), next.getComponent().getClassName());

		FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class, next).setup().get();
		// avatar: camera, then the crop screen's bitmap
		fill.findViewById(R.id.avatarImage).performClick();
		// dialog() idles the main looper first, so the chooser's fragment is attached before its
		// list is read.
		ListView choices = (ListView) dialog(fill).getView().findViewById(R.id.list);
		choices.performItemClick(null, 1, 1);
		// Two results in launch order: the first answers the camera intent, the second the crop
		// intent, with its bitmap under the data extra.
		shadowOf(fill).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(fill).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		fill(fill, R.id.nicknameInput, "小明");
		fill.findViewById(R.id.maleView).performClick();
		ActionBar bar = (ActionBar) fill.findViewById(R.id.actionBar);
		// Action 0 saves; no birthday has been chosen yet, so the save is refused with a toast.
		bar.getActionAt(0).performClick();
		assertEquals("请输入生日", ShadowToast.getTextOfLatestToast());
		fill.findViewById(R.id.birthdayText).performClick();
		View picker = dialog(fill).getView();
		// the 31st, then a 30-day month: the day falls back to the 30th
		((WheelView) picker.findViewById(R.id.picker_month)).setCurrentItem(0);
		((WheelView) picker.findViewById(R.id.picker_day)).setCurrentItem(30);
		((WheelView) picker.findViewById(R.id.picker_month)).setCurrentItem(3);
		// Month index 0 with day index 30 selects the 31st; moving the month to index 3, the
		// fourth month, which has 30 days, clamps the day, so the text ends in -04-30.
		picker.findViewById(R.id.ok).performClick();
		assertTrue(((TextView) fill.findViewById(R.id.birthdayText)).getText().toString().endsWith("-04-30"));
		// factory: the first one SelectFactoryActivity lists
		fill.findViewById(R.id.factoryText).performClick();
		// The intent is kept so the picker's result can be delivered against it.
		Intent pick = shadowOf(app).getNextStartedActivity();
		SelectFactoryActivity select = Robolectric.buildActivity(SelectFactoryActivity.class, pick).setup().get();
		ListView factories = ((PullToRefreshListView) select.findViewById(R.id.listView)).getRefreshableView();
		// At first the list holds only header rows, so the wait ends when the first factory row
		// follows them.
		Backend.await(() -> factories.getAdapter().getCount() > factories.getHeaderViewsCount());
		// The position equal to the header count is the first factory row.
		factories.performItemClick(null, factories.getHeaderViewsCount(), 0);
		// Delivers SelectFactoryActivity's result code and intent back to the profile screen, as
		// the system would when the picker finishes.
		shadowOf(fill).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		// The second save has a birthday and a factory, so it goes on to HomeActivity.
		bar.getActionAt(0).performClick();
		assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
		User u = server.state.userByMobile("13900000204");
		assertEquals("小明", u.name);
		// maleView stored sex 1.
		assertEquals(1, u.sex);
		// Non-empty birthday, enterprise code and head URL show that the chosen date, the factory
		// and the avatar upload all reached the server.
		assertFalse(u.birthday.isEmpty() || u.enterpriseCode.isEmpty() || u.headUrl.isEmpty());
	}

	@Test
	public void weixinLoginOfANewUserFillsInfoThenGoesHome() throws Exception {
		BackendServer server = Backend.server();
		// The first WEIXIN login has no user with a name and sex yet, so it goes to
		// FillInfoActivity.
		assertEquals(FillInfoActivity.class.getName(), weixinLogin().getComponent().getClassName());
		// the new account's profile filled in: home from then on
		for (User u : server.state.users.values()) {
			// Only WEIXIN users are changed. Giving them a name and sex, the fields account() sets
			// for complete accounts, sends the second login home.
			if ("WEIXIN".equals(u.platform)) {
				u.name = "微信用户";
				u.sex = 1;
			}
		}
		assertEquals(HomeActivity.class.getName(), weixinLogin().getComponent().getClassName());
	}

	/**
	 * Builds a new LoginActivity each time and returns the first screen it starts.
	 */
	private Intent weixinLogin() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.weixinButton).performClick();
		return awaitNext();
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		account("13900000205", "abc123", true);
		// The number extra carries the phone into the reset screen, so only the new password and
		// the code are filled in.
		Intent intent = new Intent(app, ForgetPasswordActivity.class).putExtra("number", "13900000205");
		ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
		fill(activity, R.id.passwordInput, "new456");
		sendCode(activity);
		activity.findViewById(R.id.registerButton).performClick();
		// The screen finishes only after the server has answered, so the toast is checked after
		// that.
		Backend.await(activity::isFinishing);
		assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
		// The new password leads home, so the server changed the stored password.
		assertEquals(HomeActivity.class.getName(), login("13900000205", "new456").getComponent().getClassName());
	}

	@Test
	public void phoneIsChangedThenBoundWithAPassword() throws Exception {
		// LaunchActivityTest.signIn signs in as this number before the bound-phone screen is
		// built.
		LaunchActivityTest.signIn("13900000206");
		PhoneBindedActivity binded = Robolectric.buildActivity(PhoneBindedActivity.class).setup().get();
		binded.findViewById(R.id.changeButton).performClick();
		Intent change = shadowOf(app).getNextStartedActivity();
		savePhone(Robolectric.buildActivity(BindOrChangePhoneActivity.class, change).setup().get(), "13900000207");
		User u = Backend.server().state.userByMobile("13900000207");
		// The account is found under the new number, and its password is still abc123.
		assertEquals("abc123", u.password);

		// In MODE_BIND the screen also takes a password, which the server stores along with the
		// new number.
		Intent bind = new Intent(app, BindOrChangePhoneActivity.class).putExtra("start_mode", BindOrChangePhoneActivity.MODE_BIND);
		BindOrChangePhoneActivity activity = Robolectric.buildActivity(BindOrChangePhoneActivity.class, bind).setup().get();
		fill(activity, R.id.passwordInput, "new789");
		savePhone(activity, "13900000208");
		// u is the same object the server state holds, so it shows what the bind wrote without a
		// second lookup.
		assertEquals("13900000208", u.mobile);
		assertEquals("new789", u.password);
	}

	/**
	 * Used for both the change and the bind modes; each waits for the screen to finish and expects
	 * the same success toast.
	 */
	private void savePhone(BindOrChangePhoneActivity activity, String phone) throws Exception {
		fill(activity, R.id.phoneInput, phone);
		sendCode(activity);
		activity.findViewById(R.id.registerButton).performClick();
		Backend.await(activity::isFinishing);
		assertEquals(app.getString(R.string.update_phone_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Puts the account straight into server state; complete sets name and sex, and without it both
	 * stay unset.
	 */
	private static void account(String mobile, String password, boolean complete) throws Exception {
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		u.password = password;
		if (complete) {
			u.name = "user" + mobile;
			u.sex = 2;
		}
	}

	/** Logs in on the login screen: the next screen, or null when a toast came instead. */
	private Intent login(String mobile, String password) throws Exception {
		// Clears the last toast so an earlier test's toast cannot end the wait below.
		ShadowToast.reset();
		typeIn(mobile, password);
		// Ends on either outcome; peek leaves the intent on the queue for the next line to take.
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		// Null when the wait ended on a toast and nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Returns the activity so callers can look at its fragments: with no fragment tagged dialog,
	 * no loading dialog was shown, so the field check refused before any request.
	 */
	private static LoginActivity typeIn(String mobile, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(activity, R.id.phoneInput, mobile);
		fill(activity, R.id.passwordInput, password);
		activity.findViewById(R.id.loginButton).performClick();
		return activity;
	}

	/** Asks for a code and types in the one the stand-in issued. */
	private static void sendCode(RegisterActivity activity) throws Exception {
		// The RegisterActivity parameter also takes ForgetPasswordActivity and
		// BindOrChangePhoneActivity, which the calls in this class show are its subclasses.
		activity.findViewById(R.id.sendCodeButton).performClick();
		// verificationId is set once the server has answered the code request; only then does the
		// code exist in state.
		Backend.await(() -> activity.verificationId != null);
		String phone = ((EditText) activity.findViewById(R.id.phoneInput)).getText().toString();
		// The code is looked up in the server's codes map under the number typed into the phone
		// field.
		fill(activity, R.id.codeInput, Backend.server().state.codes.get(phone).code);
	}

	/**
	 * Polls until the app starts an activity, then takes that intent off the queue.
	 */
	private Intent awaitNext() throws InterruptedException {
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static DialogFragment dialog(FillInfoActivity activity) {
		// Idles the main looper so a pending fragment transaction is committed before the lookup
		// by tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void unreachableServerShowsNetworkMessage() throws Exception {
		// URL_BASE is static and shared by every test, so it is saved here and restored in
		// finally.
		String base = RequestUrl.URL_BASE;
		int port;
		// Port 0 asks the system for a free port. The socket closes at the end of the try, so
		// nothing listens on that port and the connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		RequestUrl.URL_BASE = "http://127.0.0.1:" + port + "/labour_api/v24/entrance";
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.phoneInput)).setText("13800000701");
			((EditText) login.findViewById(R.id.passwordInput)).setText("abc123");
			login.findViewById(R.id.loginButton).performClick();
			String network = login.getString(R.string.error_network_fail);
			// Waits for the network-failure text from the string resources.
			Backend.await(() -> network.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored even when the wait throws.
			RequestUrl.URL_BASE = base;
		}
	}
}
