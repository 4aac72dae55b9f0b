package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.UserInfoManager;
import com.calrenia.xiabanyue.model.VideoModel;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsListActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsSelectActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendTruthMessageContent;
import com.calrenia.xiabanyue.ui.fragment.im.IMContactsListFragment;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** Chat plugins (image, card, truth game, a video that fails to upload), the message menu (copy, delete) and forwarding, from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

	@Test
	public void pluginsSendImageCardAndTruthQuestion() throws Exception {
		User me = ChatTest.user("13815000471");
		User peer = ChatTest.user("13815000472");
		User fan = ChatTest.user("13815000473");
		// The fan follows the caller, which puts the fan in the first tab of the contact list.
		Backend.server().state.following(fan).add(me.code);
		ImScreens.signIn(me);
		ConversationActivity chat = open(peer);
		ListView messages = ChatTest.find(chat.getWindow().getDecorView(), ListView.class).get(0);

		File image = new File(WorkApp.getInstance().getCacheDir(), "chat.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Writes a real 8x8 PNG so the image message has a non-empty file to send.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent wall = plugin(chat, "图片");
		assertEquals(ImageWallActivity.class.getName(), wall.getComponent().getClassName());
		SelectedImages.getInstance().getSelectedPaths().clear(); // the selection is JVM-wide
		SelectedImages.getInstance().getSelectedPaths().add(image.getPath());
		// The result carries no data. The chat reads the picked path from SelectedImages.
		shadowOf(chat).receiveResult(wall, Activity.RESULT_OK, null);
		Backend.await(() -> messages.getAdapter().getCount() == 1);
		ImageMessage sent = (ImageMessage) last(peer).getContent();
		// The sent image must point to a non-empty file.
		assertTrue(new File(sent.getRemoteUri().getPath()).length() > 0);

		Intent pick = plugin(chat, "名片");
		ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, pick).setup().get();
		ListView fans = contactList(contacts, 0);
		Backend.await(() -> fans.getAdapter().getCount() > fans.getHeaderViewsCount());
		fans.performItemClick(null, fans.getHeaderViewsCount(), 0);
		// The confirm prompt must name the fan whose card goes out.
		assertEquals("发送" + fan.name + "的名片到当前聊天", ImScreens.confirm(contacts));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		Backend.await(() -> messages.getAdapter().getCount() == 2);
		assertEquals(fan.code, ((ExtendCardMessageContent) last(peer).getContent()).getCode());

		plugin(chat, "真心话");
		ImScreens.confirm(chat); // the game's rules, shown on first use, then the question goes out
		Backend.await(() -> messages.getAdapter().getCount() == 3);
		assertTrue(((ExtendTruthMessageContent) last(peer).getContent()).getQuestion().length() > 0);

		VideoModel video = new VideoModel(); // its thumbnail goes up, its video file is missing
		video.setThumbnailPath(image.getPath());
		video.setVideoPath(new File(image.getParent(), "gone.mp4").getPath());
		shadowOf(chat).receiveResult(plugin(chat, "小视频"), Activity.RESULT_OK, new Intent().putExtra("video_model", video));
		// The first failure must show the video failure toast.
		Backend.await(() -> "小视频发送失败".equals(ShadowToast.getTextOfLatestToast()));
		// The second failure may show the same text again, so a change in the toast count is what
		// detects it.
		int shown = ShadowToast.shownToastCount();
		// Both the thumbnail and the video path now name the missing file.
		video.setThumbnailPath(video.getVideoPath()); // now the thumbnail is missing too
		shadowOf(chat).receiveResult(plugin(chat, "小视频"), Activity.RESULT_OK, new Intent().putExtra("video_model", video));
		Backend.await(() -> ShadowToast.shownToastCount() > shown);
		// Neither failed video may add a row; only the image, the card and the question remain.
		assertEquals(3, messages.getAdapter().getCount());
	}

	@Test
	public void messageMenuCopiesAndDeletes() throws Exception {
		User me = ChatTest.user("13815000481");
		User peer = ChatTest.user("13815000482");
		ImScreens.signIn(me);
		// The message from the peer is already stored before the chat opens, so it loads as the
		// one row.
		RongIMClient.deliver(me.code, Message.obtain(peer.code, Conversation.ConversationType.PRIVATE, new TextMessage("下班见")));
		ConversationActivity chat = open(peer);
		ListView messages = ChatTest.find(chat.getWindow().getDecorView(), ListView.class).get(0);
		Backend.await(() -> messages.getAdapter().getCount() == 1);

		longPress(messages, 0);
		ImScreens.pick(chat, "复制");
		ClipboardManager clipboard = (ClipboardManager) WorkApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy must put the message text on the system clipboard.
		assertEquals("下班见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		longPress(messages, 0);
		ImScreens.pick(chat, "删除");
		Backend.await(() -> messages.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Delete must remove the message from the store as well, not only from the list.
		assertTrue(RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, peer.code, 10).isEmpty());
	}

	@Test
	public void forwardToAConversationAndToAContact() throws Exception {
		User me = ChatTest.user("13815000491");
		User peer = ChatTest.user("13815000492");
		User other = ChatTest.user("13815000493");
		User fan = ChatTest.user("13815000494");
		Backend.server().state.following(fan).add(me.code);
		ImScreens.signIn(me);
		// The message from the other user gives that user a conversation for the picker to list.
		// The peer's message is the one forwarded.
		RongIMClient.deliver(me.code, Message.obtain(other.code, Conversation.ConversationType.PRIVATE, new TextMessage("你好")));
		RongIMClient.deliver(me.code, Message.obtain(peer.code, Conversation.ConversationType.PRIVATE, new TextMessage("周末加班")));
		// the home screen's list has the IM users loaded, the picker titles rows with them
		Robolectric.buildActivity(HomeActivity.class).setup();
		Backend.await(() -> UserInfoManager.getInstance().getUser(other.code) != null);
		ConversationActivity chat = open(peer);
		ListView messages = ChatTest.find(chat.getWindow().getDecorView(), ListView.class).get(0);
		Backend.await(() -> messages.getAdapter().getCount() == 1);

		// to a conversation: the picker lists my conversations
		ContactsSelectActivity select = forward(messages);
		ListView conversations = (ListView) select.findViewById(R.id.list);
		int row = 0;
		// Finds the other user's conversation by target id. If none matches, getItem fails past
		// the last row.
		while (!other.code.equals(((Conversation) conversations.getAdapter().getItem(row)).getTargetId())) {
			row++;
		}
		conversations.performItemClick(null, row, row);
		// This prompt ends in a full-width question mark, while the contact list's prompt below
		// ends in an ASCII one.
		assertEquals("确定发送给" + other.name + "？", ImScreens.confirm(select));
		assertTrue(select.isFinishing());
		// The forwarded text must become the other user's latest message.
		Backend.await(() -> "周末加班".equals(text(last(other))));

		// to a contact: "other contacts" opens the contact list with the same message
		select = forward(messages);
		// The pick button opens the contact list with the same message.
		select.findViewById(R.id.pick_btn).performClick();
		Intent transmit = shadowOf(select).getNextStartedActivity();
		ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, transmit).setup().get();
		ListView fans = contactList(contacts, 0);
		Backend.await(() -> fans.getAdapter().getCount() > fans.getHeaderViewsCount());
		fans.performItemClick(null, fans.getHeaderViewsCount(), 0);
		assertEquals("确定发送给" + fan.name + "?", ImScreens.confirm(contacts));
		Backend.await(() -> "周末加班".equals(text(last(fan))));
		// An OK result from the contact list must finish the picker too.
		shadowOf(select).receiveResult(transmit, Activity.RESULT_OK, null);
		assertTrue(select.isFinishing());
	}

	static ConversationActivity open(User peer) {
		// The URI carries the peer's code as targetId and the peer's name as title.
		Intent open = new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.calrenia.xiabanyue/conversation/private?targetId=" + peer.code + "&title=" + peer.name));
		return Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
	}

	/** Taps the plugin titled title behind the input bar's "+"; returns the screen it starts, if any. */
	private static Intent plugin(ConversationActivity chat, String title) {
		for (Button button : ChatTest.find(chat.getWindow().getDecorView(), Button.class)) {
			// Taps "+" only while no visible button has the title, so a panel that is already open
			// is not toggled shut.
			if ("+".contentEquals(button.getText()) && ChatTest.find(chat.getWindow().getDecorView(), Button.class).stream()
					.noneMatch(b -> title.contentEquals(b.getText()) && b.isShown())) {
				button.performClick();
			}
		}
		// Taps every button with the title, now that the panel shows it.
		for (Button button : ChatTest.find(chat.getWindow().getDecorView(), Button.class)) {
			if (title.contentEquals(button.getText())) {
				button.performClick();
			}
		}
		// Returns null when the plugin starts no screen, as with the truth game.
		return shadowOf(chat).getNextStartedActivity();
	}

	private static ListView contactList(ContactsListActivity contacts, int tab) {
		// "android:switcher:" plus the ViewPager's id and the position is the tag
		// FragmentPagerAdapter gives its pages.
		Fragment page = contacts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
		assertTrue(page instanceof IMContactsListFragment);
		return ((PullToRefreshListView) page.getView().findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
	}

	private static void longPress(ListView messages, int position) {
		ViewGroup row = (ViewGroup) messages.getAdapter().getView(position, null, messages);
		// The long press goes to the row's second child, not to the row itself.
		row.getChildAt(1).performLongClick();
	}

	private static ContactsSelectActivity forward(ListView messages) {
		longPress(messages, 0);
		ImScreens.pick((ConversationActivity) messages.getContext(), "转发");
		// The forward screen is started through the application, so its intent comes from
		// WorkApp's shadow rather than the activity's.
		Intent intent = shadowOf(WorkApp.getInstance()).getNextStartedActivity();
		return Robolectric.buildActivity(ContactsSelectActivity.class, intent).setup().get();
	}

	private static Message last(User peer) {
		List<Message> list = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, peer.code, 1);
		// Returns null when the conversation has no messages.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	private static String text(Message message) {
		// Returns null for a missing message or any content other than text.
		return message != null && message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : null;
	}
}
