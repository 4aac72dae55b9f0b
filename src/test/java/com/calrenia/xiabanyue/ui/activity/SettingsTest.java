/*
 * Each test signs in a fresh account and reaches a settings screen through openSettings(). open()
 * consumes the next started activity, checks its class and builds it, so a test must read the
 * starts in the order they happened. The tests cover several things. The update check gives a
 * toast, about goes back, and feedback is stored on the server. The new-message switches change
 * the notification text. Quiet hours are kept in the IM client. Logout goes to login. The
 * agreement opens from the enrolment screen. The position given at login is sent to the server,
 * and home sends it again. push() feeds an IM message and reads back the notification it caused.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongApplyActivity;
import com.calrenia.xiabanyue.ui.activity.im.DisturbActivity;
import com.calrenia.xiabanyue.ui.activity.im.ImManager;
import com.calrenia.xiabanyue.ui.activity.im.NewMsgSettingActivity;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;
import com.calrenia.xiabanyue.ui.activity.login.RegisterAgreementActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The settings reached from the home screen's side menu, the agreement of the enrolment screen, and the position. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void updateCheckSaysTheVersionIsCurrent() throws Exception {
		SettingActivity settings = openSettings("13818100001");
		settings.findViewById(R.id.mLl_updata_version).performClick();
		// The update check's answer comes back asynchronously as a toast saying the version is
		// current.
		Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutOpensAndGoesBack() throws Exception {
		SettingActivity settings = openSettings("13818100002");
		settings.findViewById(R.id.mLl_setting_about).performClick();
		// The about row's start must be the next one recorded, so open() can check its class.
		Activity about = open(AboutActivity.class);
		ActionBar bar = (ActionBar) about.findViewById(R.id.actionbar);
		assertEquals("关于", bar.getActionbarTitle().getText().toString());
		bar.findViewById(R.id.ab_home_layout).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		SettingActivity settings = openSettings("13818100003");
		settings.findViewById(R.id.mLl_setting_feedback).performClick();
		Activity feedback = open(FeedBackActivity.class);
		ActionBar bar = (ActionBar) feedback.findViewById(R.id.actionbar);
		// Feedback is counted first, because the server state is shared and may already hold
		// entries.
		int stored = Backend.server().state.feedback.size();
		// Action 0 is submit; with empty content a toast asks for text and nothing is stored.
		bar.getActionAt(0).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.edit_content)).setText("夜班的消息太多了");
		// The counter shows characters typed out of a 200 limit; the text has eight characters.
		assertEquals("8/200", ((TextView) feedback.findViewById(R.id.count_text)).getText().toString());
		bar.getActionAt(0).performClick();
		Backend.await(feedback::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		List<com.google.gson.JsonObject> all = Backend.server().state.feedback;
		assertEquals(stored + 1, all.size());
		assertEquals("夜班的消息太多了", all.get(all.size() - 1).get("content").getAsString());
		// The stored entry carries the signed-in user's code.
		assertEquals(WorkApp.getUserCode(), all.get(all.size() - 1).get("userCode").getAsString());
	}

	@Test
	public void newMessageSwitchesRuleThePushNotifier() throws Exception {
		// ImManager keeps its first instance for the test JVM: this app start registers its listeners as a new process would
		java.lang.reflect.Field first = ImManager.class.getDeclaredField("instance");
		first.setAccessible(true);
		first.set(null, null);
		ImManager.init(app);
		SettingActivity settings = openSettings("13818100004");
		User peer = Backend.server().state.newUser();
		settings.findViewById(R.id.mLl_setting_new_msg_remind).performClick();
		NewMsgSettingActivity screen = (NewMsgSettingActivity) open(NewMsgSettingActivity.class);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// With the default settings, the notification shows the message's own text.
		assertEquals("在吗", push(peer, manager, "在吗"));
		// With details off, the notification shows a generic new-message text instead of the
		// content.
		switchOf(screen, R.id.item_detail_setting).performClick(); // no details
		assertEquals("新消息", push(peer, manager, "下班见"));
		// With receiving off, the sound row is hidden and no notification appears at all.
		switchOf(screen, R.id.item_receive_setting).performClick(); // no notifications
		assertEquals(View.GONE, screen.findViewById(R.id.item_sound_setting).getVisibility());
		assertEquals(null, push(peer, manager, "还在吗"));
		// True is passed as the default, so a false result proves that the switch stored its
		// value.
		assertFalse(PrefStore.getBoolean(app, "msgnotify", true));
	}

	@Test
	public void quietHoursAreSetReadBackAndRemoved() throws Exception {
		SettingActivity settings = openSettings("13818100005");
		settings.findViewById(R.id.mLl_test_activity).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		DisturbActivity disturb = Robolectric.buildActivity(DisturbActivity.class, open).setup().get();
		// The idle lets the screen read the current quiet hours; none are set, so the switch
		// starts off.
		Backend.idle(200);
		assertFalse(((CheckBox) disturb.findViewById(R.id.disturb_switch)).isChecked());
		disturb.findViewById(R.id.disturb_switch).performClick();
		// Start 22:00 and end 23:30 are picked after the switch is turned on; saving them produces
		// the success toast.
		pickTime(disturb, R.id.start_time_text, 22, 0);
		pickTime(disturb, R.id.end_time_text, 23, 30);
		Backend.await(() -> "设置消息免打扰成功".equals(ShadowToast.getTextOfLatestToast()));

		// opened again, the screen reads the hours back from the IM client
		DisturbActivity again = Robolectric.buildActivity(DisturbActivity.class, open).setup().get();
		CheckBox on = (CheckBox) again.findViewById(R.id.disturb_switch);
		Backend.await(on::isChecked);
		assertEquals("22:00:00", ((TextView) again.findViewById(R.id.start_time_text)).getText().toString());
		assertEquals("23:30:00", ((TextView) again.findViewById(R.id.end_time_text)).getText().toString());
		int[] span = {-1};
		RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
			@Override
			public void onSuccess(String startTime, int spanMinutes) {
				span[0] = spanMinutes;
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
		// The IM client keeps a start time and a span: 22:00 to 23:30 is 90 minutes.
		Backend.await(() -> span[0] == 90);

		// Turning the switch off hides the time rows and removes the quiet hours.
		on.performClick();
		assertEquals(View.GONE, again.findViewById(R.id.time_layout).getVisibility());
		DisturbActivity third = Robolectric.buildActivity(DisturbActivity.class, open).setup().get();
		Backend.idle(200);
		assertFalse(((CheckBox) third.findViewById(R.id.disturb_switch)).isChecked());
		// With the quiet hours removed, no conversation is quiet.
		assertFalse(RongIMClient.getInstance().isQuiet(Conversation.ConversationType.PRIVATE, "anyone"));
	}

	@Test
	public void logoutClosesTheScreensAndGoesToLogin() throws Exception {
		SettingActivity settings = openSettings("13818100006");
		settings.findViewById(R.id.mBtn_setting_logout).performClick();
		// The confirm dialog is added through the main looper, so the looper must be idled before
		// it can be found.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
		confirm.getView().findViewById(R.id.ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After logout the not-logged-in flag is stored as true and the IM connection is closed.
		assertTrue(PrefStore.getBoolean(app, PrefKeys.IS_NOT_LOGIN, false));
		assertFalse(RongImManager.getInstance().isConnected());
		Backend.await(settings::isFinishing);
	}

	@Test
	public void agreementOpensFromTheEnrolmentScreen() throws Exception {
		LaunchActivityTest.signIn("13818100007");
		Backend.Recorder handler = new Backend.Recorder();
		// The detail of activity 1 is fetched so the enrolment screen gets a real model as its
		// "activity_model" extra.
		ActivityApi.getInstance().getActivityDetail(1, handler);
		Serializable activity = (Serializable) ((ResponseObject) handler.awaitWhat().obj).data;
		HuoDongApplyActivity apply = Robolectric.buildActivity(HuoDongApplyActivity.class,
				new Intent().putExtra("activity_model", activity)).setup().get();
		apply.findViewById(R.id.goto_agreement).performClick();
		Activity agreement = open(RegisterAgreementActivity.class);
		ActionBar bar = (ActionBar) agreement.findViewById(R.id.actionBar);
		assertEquals(app.getString(R.string.title_register_agreement), bar.getActionbarTitle().getText().toString());
		bar.findViewById(R.id.ab_home_layout).performClick();
		assertTrue(agreement.isFinishing());
		// Going back finishes only the agreement; the enrolment screen stays open.
		assertFalse(apply.isFinishing());
	}

	@Test
	public void loginScreenPositionGoesWithTheRequestsOfHome() throws Exception {
		User me = Backend.server().state.newUser();
		me.mobile = "13818100008";
		me.password = "abc123";
		me.name = "定位";
		me.sex = 1;
		// The position is set through these system properties, which finally clears so that later
		// tests get the default position again.
		System.setProperty("amap.lat", "30.6570");
		System.setProperty("amap.lon", "104.0660");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.phoneInput)).setText(me.mobile);
			((EditText) login.findViewById(R.id.passwordInput)).setText("abc123");
			// The looper is idled before the click, so the position is known when the login
			// request is sent.
			shadowOf(android.os.Looper.getMainLooper()).idle(); // the fix lands
			login.findViewById(R.id.loginButton).performClick();
			// peek leaves the start in the queue, so open(HomeActivity.class) can still consume it
			// below.
			Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		} finally {
			System.clearProperty("amap.lat");
			System.clearProperty("amap.lon");
		}
		assertEquals(30.6570, me.lat, 1e-6);
		assertEquals(104.0660, me.lon, 1e-6);
		// the home screen it leads to reports the same position
		me.lat = 0;
		me.lon = 0;
		open(HomeActivity.class);
		Backend.await(() -> me.lat != 0);
		assertEquals(30.6570, me.lat, 1e-6);
	}

	/** Signs in, opens home and picks the side menu's settings row. */
	private SettingActivity openSettings(String mobile) throws Exception {
		LaunchActivityTest.signIn(mobile);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Home is allowed to connect IM and start what it starts on first show before the queue is
		// cleared, so open() sees only the settings start.
		Backend.await(RongImManager.getInstance()::isConnected);
		shadowOf(app).clearNextStartedActivities();
		home.findViewById(R.id.ab_home_layout).performClick();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		// Settings is the drawer's last row; its title is checked before the click, so a change in
		// menu order fails here.
		int row = menu.getAdapter().getCount() - 1;
		View item = menu.getAdapter().getView(row, null, menu);
		assertEquals("设置", ((TextView) item.findViewById(R.id.menu_title)).getText().toString());
		menu.performItemClick(item, row, row);
		return (SettingActivity) open(SettingActivity.class);
	}

	private Activity open(Class<? extends Activity> type) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** A text from peer while the chat is not on screen: the text of the notification, or null for none. */
	private String push(User peer, NotificationManager manager, String text) throws Exception {
		// Earlier notifications are cancelled so that only the one caused by this message can be
		// read; null means none was posted.
		manager.cancelAll();
		RongIMClient.deliver(WorkApp.getUserCode(), Message.obtain(peer.code, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
		Backend.idle(300);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		return shown.isEmpty() ? null : shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private static CheckBox switchOf(FragmentActivity screen, int fragment) {
		ViewGroup row = (ViewGroup) screen.getSupportFragmentManager().findFragmentById(fragment).getView();
		// The row fragment's second child is taken to be its switch.
		return (CheckBox) row.getChildAt(1);
	}

	private static void pickTime(DisturbActivity screen, int field, int hour, int minute) {
		screen.findViewById(field).performClick();
		// The click opens a TimePickerDialog, which is the latest dialog; the time is set and OK
		// pressed to save it.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
