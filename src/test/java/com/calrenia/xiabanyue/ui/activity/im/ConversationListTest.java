/*
 * Checks a private chat in the home screen's conversation list. A received text creates one row,
 * and tapping that row's portrait starts the chat with the sender. A long press followed by the
 * delete item in the list dialog removes the conversation from the list and from the IM client.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.User;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The home screen's conversation list: a portrait opens the chat, a long press deletes the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

	@Test
	public void portraitOpensChatAndLongPressDeletes() throws Exception {
		User me = ChatTest.user("13815000461");
		User peer = ChatTest.user("13815000462");
		ImScreens.signIn(me);
		RongIMClient.deliver(me.code, Message.obtain(peer.code, Conversation.ConversationType.PRIVATE, new TextMessage("在吗")));
		// Gives the delivered message time to be stored before home builds its conversation list.
		Backend.idle(300);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView rows = null;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ConversationListFragment) {
				rows = (ListView) fragment.getView();
			}
		}
		// Copied into an effectively final local so the lambdas below can read it.
		ListView list = rows;
		Backend.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// Activity starts queued during setup are dropped, so the next one read is the one the
		// portrait tap starts.
		shadowOf(WorkApp.getInstance()).clearNextStartedActivities();
		ChatTest.find(row, SimpleDraweeView.class).get(0).performClick();
		Intent chat = shadowOf(WorkApp.getInstance()).getNextStartedActivity();
		// The chat URI carries the conversation type as its last segment, and the peer's code and
		// name as the targetId and title parameters.
		assertEquals("private", chat.getData().getLastPathSegment());
		assertEquals(peer.code, chat.getData().getQueryParameter("targetId"));
		assertEquals(peer.name, chat.getData().getQueryParameter("title"));

		row.performLongClick();
		// The long press opened a list dialog; pick taps its delete item and runs the resulting
		// work.
		ImScreens.pick(home, "删除");
		Backend.await(() -> list.getAdapter().getCount() == 0);
		// The IM client itself no longer holds the conversation, not just the list view.
		assertEquals(0, RongIMClient.getInstance().getConversationList().size());
	}
}
