/*
 * Covers two rows of the home screen's side menu. openFromMenu builds HomeActivity, taps the
 * drawer row whose string id matches, and builds whatever screen that click started. When the test
 * edits the backend State directly, it signs in again with Accounts.signIn so the app reads the
 * change. The first test checks that the member card hides the name until the user has a VIP level
 * and expiry, then shows the name and mobile. The second checks that an exchange is refused with
 * zero points, then goes through when the prize's cost plus 5 is granted, leaving 5 points on both
 * the server and the app side.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.ExchangeModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.ExchangeDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.State;
import backend.User;

/** The wallet rows of the home screen's side menu: the member card and the points exchange. */
@RunWith(RobolectricTestRunner.class)
public class WalletMenuTest {

	@Test
	public void memberCardShowsNameAndMobileOfAMember() throws Exception {
		LaunchActivityTest.signIn("13816000101");
		MembersActivity card = (MembersActivity) openFromMenu(R.string.members_center_title);
		// Without a membership, the card hides the name row.
		assertEquals(View.GONE, card.findViewById(R.id.text_name).getVisibility());

		User me = Backend.server().state.users.get(WorkApp.getUserCode());
		me.vipLvl = 1;
		// 86400000 ms is 24 hours, so the membership is still current while the test runs.
		me.vipUntil = System.currentTimeMillis() + 86400000L;
		Accounts.signIn("13816000101");
		card = (MembersActivity) openFromMenu(R.string.members_center_title);
		// The expected name is "user" followed by the mobile number, as the backend gives this
		// user.
		assertEquals("user13816000101", ((TextView) card.findViewById(R.id.text_name)).getText().toString());
		assertEquals("13816000101", ((TextView) card.findViewById(R.id.text_mobile)).getText().toString());
	}

	@Test
	public void exchangeRefusedWithTooFewPointsThenLowersThem() throws Exception {
		State state = Backend.server().state;
		LaunchActivityTest.signIn("13816000102");
		IntegrationConvertActivity screen = (IntegrationConvertActivity) openFromMenu(R.string.title_aibi_exchange);
		ListView list = (ListView) screen.findViewById(R.id.list_integration_convert);
		// More than one row is needed so that position 1, the prize used below, exists.
		Backend.await(() -> list.getAdapter().getCount() > 1);
		// The prize is read before the click so that its cost can set the score below.
		ExchangeModel prize = (ExchangeModel) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		assertEquals("您的积分不足，无法兑换该商品。", dialogText(screen));
		// The refusal must not touch the backend score.
		assertEquals(0, state.users.get(WorkApp.getUserCode()).score);

		// points granted by the test itself, read by the app at its next sign-in
		state.users.get(WorkApp.getUserCode()).score = prize.getIntegralCount() + 5;
		Accounts.signIn("13816000102");
		screen = (IntegrationConvertActivity) openFromMenu(R.string.title_aibi_exchange);
		ListView list2 = (ListView) screen.findViewById(R.id.list_integration_convert);
		Backend.await(() -> list2.getAdapter().getCount() > 1);
		list2.performItemClick(null, 1, 1);
		// Commits the confirm dialog's transaction so that findFragmentByTag can return it.
		screen.getSupportFragmentManager().executePendingTransactions();
		ExchangeDialog confirm = (ExchangeDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
		confirm.getView().findViewById(R.id.ok).performClick();
		ActionBar bar = (ActionBar) screen.findViewById(R.id.action_bar);
		// The title shows the remaining points in parentheses, so "积分兑换(5)" appears only after the
		// exchange reply is handled.
		Backend.await(() -> bar.getActionbarTitle().getText().toString().equals("积分兑换(5)"));
		assertEquals(5, state.users.get(WorkApp.getUserCode()).score);
		assertEquals(5, WorkApp.getCurrentUser().getScore());
		// After the exchange, the message dialog names the prize.
		assertTrue(dialogText(screen).contains(prize.getPrizeName()));
	}

	/** Opens the home screen, taps the side menu row titled title and builds the screen it starts. */
	private static android.app.Activity openFromMenu(int title) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Clears intents started while HomeActivity was being set up, so the next started intent
		// is the menu row's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		for (int i = 0; i < menu.getCount(); i++) {
			// Matches on the row's string resource id, not its displayed text.
			if (((com.calrenia.xiabanyue.model.MenuModel) menu.getItemAtPosition(i)).getStrId() == title) {
				menu.performItemClick(null, i, i);
			}
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started class is resolved by name so any screen can be built; callers cast it to the
		// type they expect.
		Class<? extends android.app.Activity> type = Class.forName(next.getComponent().getClassName())
				.asSubclass(android.app.Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String dialogText(IntegrationConvertActivity screen) {
		// Commits pending transactions first, then casts whatever is tagged "dialog" to
		// MessageDialog; any other dialog there fails the cast.
		screen.getSupportFragmentManager().executePendingTransactions();
		MessageDialog dialog = (MessageDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
		return ((TextView) dialog.getView().findViewById(R.id.msg)).getText().toString();
	}
}
