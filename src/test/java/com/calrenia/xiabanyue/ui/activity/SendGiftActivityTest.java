/*
 * Covers sending a gift from SendGiftActivity to a friend's code passed as "friend_code". When the
 * balance allows it, tapping a gift and confirming in the "dialog" fragment finishes the screen
 * with RESULT_OK. The gift's ingot count leaves the sender, both in the cached user and on the
 * server (read back through getUserInfo). The friend's charm rises by the gift row's charm. When
 * the balance does not allow it, tapping a gift shows a toast, starts RechargeActivity and opens
 * no dialog.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.GridView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshGridView;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** Picking and confirming a gift on the gift screen: the sender's ingots (read back with getUserInfo) go to the friend's charm; a gift too dear opens the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftActivityTest {

	@Test
	public void confirmedGiftMovesIngotsToCharm() throws Exception {
		State state = Backend.server().state;
		String friend = Accounts.signUp("13800000802");
		String me = Accounts.signUp("13800000801");
		// Ingots are set on the server before signing in, so the signed-in user starts with 100,
		// mirrored in the local ingots.
		state.users.get(me).ingot = 100;
		Accounts.signIn("13800000801");
		int ingots = 100;
		// The friend's charm before the gift, so the rise can be measured.
		int charm = state.users.get(friend).charm;
		SendGiftActivity screen = Robolectric.buildActivity(SendGiftActivity.class,
				new Intent().putExtra("friend_code", friend)).setup().get();
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_gift)).getRefreshableView();
		Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		GiftModel gift = (GiftModel) grid.getItemAtPosition(0);
		// A null view is enough for the grid's click listener; position 0 is the gift read above.
		grid.performItemClick(null, 0, 0);
		// The confirm dialog is added by a fragment transaction, so it must be executed before the
		// fragment and its view can be found.
		screen.getSupportFragmentManager().executePendingTransactions();
		screen.getSupportFragmentManager().findFragmentByTag("dialog").getView()
				.findViewById(R.id.btn_confirm).performClick();
		Backend.await(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The cached current user is charged the gift's ingot count, for example 100 minus a
		// 10-ingot gift leaves 90.
		assertEquals(ingots - gift.getIngotCount(), WorkApp.getCurrentUser().getIngot());
		Backend.Recorder handler = new Backend.Recorder();
		UserApi.getInstance().getUserInfo(me, handler);
		Message info = handler.awaitWhat();
		// 7005 is the message code the Recorder must receive for a getUserInfo reply, whose data
		// carries the server's ingot count.
		assertEquals(7005, info.what);
		assertEquals(ingots - gift.getIngotCount(), ((ResponseObject<UserModel>) info.obj).data.getIngot());
		// Charm rises by the charm column of the gift's row in the gifts table, which may differ
		// from its ingot price.
		assertEquals(charm + state.row("gifts", "giftCode", gift.getGiftCode()).get("charm").getAsInt(),
				state.users.get(friend).charm);
	}

	@Test
	public void giftTooDearOpensRecharge() throws Exception {
		String friend = Accounts.signUp("13816000202");
		// The sender is signed up second and given no ingots here, so the first gift costs more
		// than the balance.
		Accounts.signUp("13816000201");
		SendGiftActivity screen = Robolectric.buildActivity(SendGiftActivity.class,
				new Intent().putExtra("friend_code", friend)).setup().get();
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_gift)).getRefreshableView();
		Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);

		// Expects the not-enough-ingots toast.
		assertEquals("你的元宝数不足，请充值！", ShadowToast.getTextOfLatestToast());
		assertEquals(RechargeActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// No confirm dialog is shown when the balance is too low.
		assertNull(screen.getSupportFragmentManager().findFragmentByTag("dialog"));
	}
}
