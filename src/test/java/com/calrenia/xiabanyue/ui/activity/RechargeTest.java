/*
 * Signs a new account in through AccountApi and opens RechargeActivity. It waits for the ingot
 * packages to load, then buys the first package twice through choose(). Alipay must end with the
 * payment-failed toast. WeChat must leave an UNPAID order in the server state. The server's
 * ingots, the signed-in user's cached ingots and the balance text must all stay as they were
 * before.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

/** Ingot recharge from the home menu's screen: both payment ways come back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void alipayAndWeChatStayUnpaid() throws Exception {
		BackendServer server = Backend.server();
		User me = server.state.newUser();
		me.mobile = "13800000701";
		me.password = "abc123";
		me.name = "充值";
		me.sex = 2;
		// The balance before any attempt, so the end can show that neither payment way added
		// ingots.
		int ingots = me.ingot;
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), me.mobile, "abc123", handler);
		assertEquals(6001, handler.awaitWhat().what);

		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		ListView packages = (ListView) recharge.findViewById(R.id.ingotList);
		Backend.await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0);
		// The balance text is read once the packages are listed; at the end it must be unchanged
		// and contain the starting ingot count.
		String balance = ((TextView) recharge.findViewById(R.id.balanceText)).getText().toString();

		choose(recharge, packages, 0);
		// Way 0 (Alipay) ends with the payment-failed toast; no order lookup is done for it.
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		choose(recharge, packages, 1);
		// A one-element array lets the lambda store the order it finds, because a lambda can
		// capture only effectively final locals.
		JsonObject[] order = new JsonObject[1];
		// The order is found by matching userCode against this account's code, so orders from
		// other tests in the shared state are skipped.
		Backend.await(() -> (order[0] = server.state.orders.values().stream()
				.filter(o -> me.code.equals(o.get("userCode").getAsString())).findFirst().orElse(null)) != null);
		assertEquals("UNPAID", order[0].get("tradeStatus").getAsString());
		// The ingot count must be unchanged both on the server and on WorkApp's cached current
		// user.
		assertEquals(ingots, me.ingot);
		assertEquals(ingots, WorkApp.getCurrentUser().getIngot());
		assertEquals(balance, ((TextView) recharge.findViewById(R.id.balanceText)).getText().toString());
		assertTrue(balance.contains(String.valueOf(ingots)));
	}

	/** Taps the first package, then the pay way (0 Alipay, 1 WeChat) in the dialog. */
	private static void choose(RechargeActivity recharge, ListView packages, int way) throws Exception {
		// Package 0 is always the one tapped; the pay-way dialog is looked up by the tag "dialog".
		packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
		Backend.await(() -> recharge.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		ListDialog dialog = (ListDialog) recharge.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView ways = (ListView) dialog.getView().findViewById(R.id.list);
		ways.performItemClick(ways.getAdapter().getView(way, null, ways), way, way);
		// Waiting for the dialog to close lets the next choose() find a new dialog, not the one
		// from the previous attempt.
		Backend.await(() -> recharge.getSupportFragmentManager().findFragmentByTag("dialog") == null);
	}
}
