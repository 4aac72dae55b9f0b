/*
 * Covers system notices in Robolectric. The helper notice delivers a SYSTEM conversation
 * TextMessage carrying JSON with a content type. The tests watch how the app sorts these into
 * unread counts per type, lists them in the notice centre and message screen, and posts them as
 * notifications. A private chat message is pushed the same way so the two notifications can be
 * compared. The assistant screen lists a system notice and offers help and contact buttons.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.ui.activity.FeedBackActivity;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.MessageNotifyActivity;
import com.calrenia.xiabanyue.ui.activity.NotifyActivity;
import com.calrenia.xiabanyue.ui.activity.SystemNotifyActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** System notices: the notice centre from the home bell, push notifications, and the assistant's conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Test
	public void noticeCentreOpensMessageAndSystemNotices() throws Exception {
		User me = ChatTest.user("13815000551");
		User fan = ChatTest.user("13815000552");
		ImScreens.signIn(me);
		notice(me, fan.code, 6, fan.name + "关注了你");
		notice(me, "system", 1, "欢迎来到下班约");
		// Waits until the type 1 notice counts as unread before the centre is opened.
		Backend.await(() -> MessageApi.getInstance().getUnreadCount(new int[]{1}) == 1);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ActionBar) home.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		NotifyActivity centre = Robolectric.buildActivity(NotifyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.listView)).getRefreshableView();
		tap(rows, "消息通知");
		Intent messages = shadowOf(centre).getNextStartedActivity();
		assertEquals(MessageNotifyActivity.class.getName(), messages.getComponent().getClassName());
		// Opening the message notices row clears the unread count of type 6, the type the follow
		// notice was sent with.
		assertEquals(0, MessageApi.getInstance().getUnreadCount(new int[]{6}));
		tap(rows, "系统通知");
		assertEquals(SystemNotifyActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		// Opening the system notices row clears the count of type 1 in the same way.
		assertEquals(0, MessageApi.getInstance().getUnreadCount(new int[]{1}));

		// a message notice opens the profile of the user it is about
		MessageNotifyActivity list = Robolectric.buildActivity(MessageNotifyActivity.class, messages).setup().get();
		ListView notices = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		// One notice beyond the list's header views.
		Backend.await(() -> notices.getAdapter().getCount() == notices.getHeaderViewsCount() + 1);
		// Position 1 holds the follow notice, which opens the fan's profile with the fan's code.
		notices.performItemClick(null, 1, 1);
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(fan.code, profile.getStringExtra("user_code"));
	}

	@Test
	public void pushesNotifyChatsAndNotices() throws Exception {
		User me = ChatTest.user("13815000561");
		User peer = ChatTest.user("13815000562");
		ImScreens.signIn(me);
		NotificationManager manager = (NotificationManager) WorkApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		RongIMClient.deliver(me.code, Message.obtain(peer.code, Conversation.ConversationType.PRIVATE, new TextMessage("加班吗")));
		// The chat notification is posted under id 100, and waiting for it also waits out the
		// delivery.
		Backend.await(() -> shadowOf(manager).getNotification(100) != null);
		Notification chat = shadowOf(manager).getNotification(100);
		assertEquals("加班吗", shadowOf(chat).getContentText().toString());
		Intent open = shadowOf(chat.contentIntent).getSavedIntent();
		assertEquals(peer.code, open.getData().getQueryParameter("targetId"));
		// The push flag in the URI marks the chat as opened from a notification.
		assertEquals("true", open.getData().getQueryParameter("push"));
		assertEquals("private", open.getData().getLastPathSegment());

		notice(me, peer.code, 6, peer.name + "关注了你");
		// The notice reuses id 100, so the wait is for a different Notification object under that
		// id.
		Backend.await(() -> shadowOf(manager).getNotification(100) != chat);
		Notification notice = shadowOf(manager).getNotification(100);
		assertEquals("下班约通知", shadowOf(notice).getContentTitle().toString());
		assertEquals(peer.name + "关注了你", shadowOf(notice).getContentText().toString());
		// A notice notification opens the notice centre rather than a chat.
		assertEquals(NotifyActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void assistantConversationShowsItsMessages() throws Exception {
		User me = ChatTest.user("13815000571");
		ImScreens.signIn(me);
		notice(me, "system", 1, "欢迎来到下班约");
		Backend.await(() -> MessageApi.getInstance().getUnreadCount(new int[]{1}) == 1);
		ConversationSystemActivity screen = Robolectric.buildActivity(ConversationSystemActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.message_list)).getRefreshableView();
		// One message row beyond the headers, rendered through the adapter below.
		Backend.await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1);
		TextView content = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.message_content);
		assertEquals("欢迎来到下班约", content.getText().toString());

		screen.findViewById(R.id.help_button).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.contact_button).performClick();
		// The contact button answers with a toast rather than starting a screen.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("公众号"));
	}

	/** Taps the row that shows title. */
	private static void tap(ListView rows, String title) {
		// Each row is rendered through the adapter and its TextViews searched, because find does
		// not descend into a ListView. The first row whose TextView shows title is clicked. If
		// none does, an AssertionError names the missing title.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (ChatTest.find(row, TextView.class).stream().anyMatch(t -> title.contentEquals(t.getText()))) {
				rows.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** A system notice from the server (a TextMessage holding JSON) about user from, of type contentType. */
	private static void notice(User me, String from, int contentType, String text) throws Exception {
		// The text is JSON holding contentType, sendTime, message and sendName, among others. The
		// from value is both the sendName and the message's sender id, and the conversation type
		// is SYSTEM.
		JSONObject json = new JSONObject().put("contentType", contentType).put("sendTime", System.currentTimeMillis())
				.put("message", text).put("sendName", from).put("sendUrl", "");
		Message message = Message.obtain(from, Conversation.ConversationType.SYSTEM, new TextMessage(json.toString()));
		RongIMClient.deliver(me.code, message);
	}
}
