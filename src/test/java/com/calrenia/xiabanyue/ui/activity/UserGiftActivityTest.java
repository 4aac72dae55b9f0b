/*
 * Gives one account a gift from a friend by copying the first gifts row into giftsSent. It signs
 * that account in and connects IM. On the account's home page the gift count must be 1. The gift
 * album opens UserGiftActivity. There the row names the sender, and its two buttons open a private
 * chat with the sender and send a gift back. The gift back is chosen on SendGiftActivity. Its
 * result is handed back to UserGiftActivity, which puts a gift message into the chat with the
 * friend. The server must record the friend as having received a gift from this account.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendGiftMessageContent;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.State;
import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** My gifts from my home page: the one received is listed, its sender is written to and given a gift back. */
@RunWith(RobolectricTestRunner.class)
public class UserGiftActivityTest {

	@Test
	public void receivedGiftIsListedAndReturned() throws Exception {
		State state = Backend.server().state;
		User friend = HomePageActivityTest.user("13818200091", "阿华");
		User me = HomePageActivityTest.user("13818200092", "阿明");
		// Enough ingots for the gift back, so it is not refused.
		me.ingot = 1000;
		// Reparsing the row's text makes a separate copy, so adding from, to and sendTime leaves
		// the gifts table unchanged.
		JsonObject received = new JsonParser().parse(state.rows("gifts").get(0).toString()).getAsJsonObject();
		received.addProperty("from", friend.code);
		received.addProperty("to", me.code);
		received.addProperty("sendTime", State.now());
		// The gift is recorded before sign-in so that the home page counts it.
		state.giftsSent.add(received);
		HomePageActivityTest.signIn(me);
		// IM is connected by hand, because the gift back is sent as a chat message.
		RongImManager.getInstance().connect(WorkApp.getCurrentUser(), WorkApp.getInstance());
		Backend.await(() -> RongImManager.getInstance().isConnected());

		HomePageActivity page = HomePageActivityTest.open(HomePageActivityTest.page(me.code));
		// The count label shows one gift once the page has loaded it.
		Backend.await(() -> "礼物(1)".equals(HomePageActivityTest.text(page, R.id.fragment_user_detail_gift_count)));
		page.findViewById(R.id.fragment_user_detail_gift_album).performClick();
		UserGiftActivity gifts = Robolectric.buildActivity(UserGiftActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.list_view)).getRefreshableView();
		// The count layout turns visible once the list has loaded; the label must then report one
		// gift.
		Backend.await(() -> gifts.findViewById(R.id.gift_count_layout).getVisibility() == View.VISIBLE);
		assertEquals("共收到礼物：（1份）", HomePageActivityTest.text(gifts, R.id.gift_count_text));
		// The first data row comes right after the list's header views.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("阿华", ((TextView) row.findViewById(R.id.send_name_view)).getText().toString());
		// open_view reveals open_layout, which holds the letter and gift-back buttons.
		row.findViewById(R.id.open_view).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.open_layout).getVisibility());

		// a letter: the private chat with the sender
		row.findViewById(R.id.secondary_button).performClick();
		// The chat is opened through a URI whose targetId query parameter is the sender's code.
		assertEquals(friend.code, shadowOf(gifts).getNextStartedActivity().getData().getQueryParameter("targetId"));

		// a gift back: picked on the gift screen, then sent into the chat
		row.findViewById(R.id.primary_button).performClick();
		// The gift screen is started for a result; its intent is kept both to build the screen and
		// to deliver its result.
		ShadowActivity.IntentForResult giving = shadowOf(gifts).getNextStartedActivityForResult();
		SendGiftActivity send = Robolectric.buildActivity(SendGiftActivity.class, giving.intent).setup().get();
		GridView grid = ((PullToRefreshGridView) send.findViewById(R.id.gv_gift)).getRefreshableView();
		Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		send.getSupportFragmentManager().executePendingTransactions();
		send.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btn_confirm).performClick();
		Backend.await(send::isFinishing);
		// Without handing the result back, UserGiftActivity never learns of the gift, and no chat
		// message would be sent.
		shadowOf(gifts).receiveResult(giving.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		// The friend's first received gift is from this account.
		assertTrue(state.giftsReceived(friend).get(0).get("from").getAsString().equals(me.code));
		Backend.await(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, friend.code, 1).isEmpty());
		List<Message> chat = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, friend.code, 1);
		// The newest message with the friend is a gift message named after the gift the friend
		// received.
		assertEquals(state.giftsReceived(friend).get(0).get("name").getAsString(),
				((ExtendGiftMessageContent) chat.get(0).getContent()).getName());
	}
}
