/*
 * Drives a whole private chat in Robolectric. Two accounts are created in the test backend, and
 * one signs in and connects IM. That user receives a gift from the other and sends a text from the
 * conversation screen. The home screen's conversation list is then checked for that chat. The
 * static helpers user and find are shared by the other tests in this package: user registers
 * accounts that all sign in with one password, and find walks a view tree to pick widgets by
 * class.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendGiftMessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.User;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Chat through the app's own screens on the Rong IM stand-in, signed in with the backend's IM token. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void textSentInChatIsListedOnHome() throws Exception {
		User me = user("13800000601");
		User peer = user("13800000602");
		// WorkApp.onCreate ran the Rong part: its last registration (after the types and templates) is there
		assertNotNull(RongContext.getInstance().getConversationTemplate(Conversation.ConversationType.SYSTEM));

		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), me.mobile, "abc123", handler);
		// Login has to finish with the expected result code first, because connect below reads
		// WorkApp.getCurrentUser and must see the user just signed in.
		assertEquals(6001, handler.awaitWhat().what);
		RongImManager.getInstance().connect(WorkApp.getCurrentUser(), WorkApp.getInstance());
		// Connecting completes asynchronously, so the test polls until it is connected before
		// anything is delivered to this client.
		Backend.await(() -> RongImManager.getInstance().isConnected());
		// a gift from the peer, decoded through the registered type
		RongIMClient.deliver(me.code, Message.obtain(peer.code, Conversation.ConversationType.PRIVATE,
				new ExtendGiftMessageContent("1", "玫瑰", 10, "")));

		// The conversation type is the URI's last path segment and the peer's code is targetId.
		// These are the values the chat screen is opened with.
		Intent open = new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.calrenia.xiabanyue/conversation/private?targetId=" + peer.code + "&title=Peer"));
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
		ListView messages = find(chat.getWindow().getDecorView(), ListView.class).get(0);
		// Exactly one row at first: the delivered gift.
		Backend.await(() -> messages.getAdapter().getCount() == 1);
		// GiftMessageProvider draws the received gift in its bubble
		ViewGroup giftRow = (ViewGroup) messages.getAdapter().getView(0, null, messages);
		// The bubble is the row's second child, and its background must be created from this exact
		// drawable resource id.
		assertEquals(2130838129, shadowOf(giftRow.getChildAt(1).getBackground()).getCreatedFromResId());

		find(chat.getWindow().getDecorView(), EditText.class).get(0).setText("下班一起吃饭");
		// Every button whose text equals the send label is clicked, which sends the text typed
		// just above.
		for (Button button : find(chat.getWindow().getDecorView(), Button.class)) {
			if ("发送".contentEquals(button.getText())) {
				button.performClick();
			}
		}
		// Two rows now: the gift and the text just sent.
		Backend.await(() -> messages.getAdapter().getCount() == 2);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Stays null if home holds no ConversationListFragment, and the test then fails at getView
		// below.
		ConversationListFragment list = null;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ConversationListFragment) {
				list = (ConversationListFragment) fragment;
			}
		}
		ListView rows = (ListView) list.getView();
		// One row only, since both messages belong to the single private conversation with peer.
		assertEquals(1, rows.getAdapter().getCount());
		List<TextView> texts = find(rows.getAdapter().getView(0, null, rows), TextView.class);
		// In the row, the second TextView shows the latest message and the first begins with the
		// peer's name.
		assertEquals("下班一起吃饭", texts.get(1).getText().toString());
		assertTrue(texts.get(0).getText().toString().startsWith(peer.name));
	}

	/**
	 * Registers a new account in the backend state with a fixed password and a name built from the
	 * mobile's tail. For an 11-digit mobile, substring(7) keeps the last four digits. The code
	 * that newUser assigns serves as the user's IM id in deliver and targetId.
	 */
	static User user(String mobile) throws Exception {
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		u.password = "abc123";
		u.name = "用户" + mobile.substring(7);
		u.sex = 1;
		return u;
	}

	/**
	 * Collects view and every descendant that is an instance of type, depth first in child order.
	 * The children of a ListView are not searched, because its rows come from its adapter. Callers
	 * render a row with getView and search that row instead.
	 */
	static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
