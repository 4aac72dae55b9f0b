/*
 * Runs the recharge centre's payment flows against the Backend server, where no payment succeeds:
 * ingot packages, the order list and detail, the member centre, and VIP apply and upgrade. Each
 * screen is reached with next(), which taps a view and builds whatever activity that tap started.
 * The test reads orders and the user record straight from server state to show that nothing was
 * paid and no ingots or level were granted. Results arrive asynchronously, so each check waits
 * with Backend.await on a toast, a dialog text or a loaded adapter.
 */
package com.calrenia.xiabanyue.ui.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.fragment.dialog.CityPickerDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.State;
import backend.User;

/** The recharge centre and the screens it opens: ingots, order detail, member centre, VIP apply and upgrade, all unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeCenterTest {

	@Test
	public void ingotOrdersStayUnpaidAndShowInTheCentre() throws Exception {
		State state = Backend.server().state;
		LaunchActivityTest.signIn("13816000301");
		// The user object held in state, so its fields show what each flow changed.
		User me = state.users.get(WorkApp.getUserCode());
		RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
		IngotRechargeActivity ingots = (IngotRechargeActivity) next(centre, R.id.balance_row);
		ListView packages = (ListView) ingots.findViewById(R.id.list);
		// Packages load asynchronously; the first one is tapped only once the adapter exists and
		// has rows.
		Backend.await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0);

		packages.performItemClick(null, 0, 0);
		// A package tap opens the payment choice; the Alipay path ends in the failure toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alipay).performClick();
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The second attempt, by WeChat, leaves an order for this user in server state.
		packages.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_weipay).performClick();
		// One-element array because the lambda can capture only effectively final locals, yet must
		// hand back the order it found.
		JsonObject[] order = new JsonObject[1];
		Backend.await(() -> (order[0] = state.orders.values().stream()
				.filter(o -> me.code.equals(o.get("userCode").getAsString())).findFirst().orElse(null)) != null);
		// Idles for a while first, so any status change made after the order appeared would show
		// in the check below.
		Backend.idle(300);
		assertEquals("UNPAID", order[0].get("tradeStatus").getAsString());
		assertEquals(0, me.ingot);

		// A new centre is built so its list is loaded with the new order in it.
		centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
		ListView months = (ListView) centre.findViewById(R.id.recharge_list);
		// Waits for position 1 to exist; its container's first child is the order row that gets
		// tapped.
		Backend.await(() -> months.getAdapter().getCount() > 1);
		ViewGroup orders = (ViewGroup) months.getAdapter().getView(1, null, months).findViewById(R.id.container);
		orders.getChildAt(0).performClick();
		Intent detail = shadowOf(centre).getNextStartedActivity();
		OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		// The UNPAID order is shown with the unpaid label.
		assertEquals("未支付", text(shown, R.id.order_status));
		assertEquals(order[0].get("goodsName").getAsString(), text(shown, R.id.buy_name));
	}

	@Test
	public void vipApplyAndUpgradeStayUnpaidAndTheCentreShowsNameAndExpiry() throws Exception {
		State state = Backend.server().state;
		LaunchActivityTest.signIn("13816000302");
		User me = state.users.get(WorkApp.getUserCode());
		RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
		MembersCenterActivity members = (MembersCenterActivity) next(centre, R.id.members_row);
		// The button gets its click listener once the member data is loaded, and its label is read
		// only after that.
		Backend.await(() -> members.findViewById(R.id.upgrade).hasOnClickListeners());
		assertEquals("申请会员", text(members, R.id.upgrade));

		VipApplyActivity apply = (VipApplyActivity) next(members, R.id.upgrade);
		// Inputs are filled only after the price has loaded.
		Backend.await(() -> !text(apply, R.id.vip_price).isEmpty());
		((EditText) apply.findViewById(R.id.vip_real_name)).setText("王小明");
		((EditText) apply.findViewById(R.id.vip_id_card)).setText("44010619900101123X");
		((EditText) apply.findViewById(R.id.vip_address)).setText("工业园3栋");
		apply.findViewById(R.id.vip_region).performClick();
		// Commits the picker's transaction so findFragmentByTag can find it.
		apply.getSupportFragmentManager().executePendingTransactions();
		CityPickerDialog picker = (CityPickerDialog) apply.getSupportFragmentManager().findFragmentByTag("dialog");
		WheelView areas = (WheelView) picker.getView().findViewById(R.id.wl_parent_city);
		// Confirms only after the wheel has its adapter, so an area is selected.
		Backend.await(() -> areas.getViewAdapter() != null);
		picker.getView().findViewById(R.id.btn_confirm).performClick();
		((CheckBox) apply.findViewById(R.id.vip_agreement_check)).setChecked(true);
		apply.findViewById(R.id.vip_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_select_wechat).performClick();
		// dialogText() gives an empty string until a MessageDialog is shown, so the wait polls
		// until the failure message appears.
		Backend.await(() -> "支付失败".equals(dialogText(apply)));
		assertTrue(state.orders.values().stream().anyMatch(o -> me.code.equals(o.get("userCode").getAsString())
				&& "UNPAID".equals(o.get("tradeStatus").getAsString())));
		assertEquals(0, me.vipLvl);
		// After the failed payment the apply screen stays open.
		assertFalse(apply.isFinishing());

		// a membership the test itself grants: the centre shows the applicant's name and the expiry date
		me.vipLvl = 1;
		// 86400000 ms is one day, so membership runs 30 days from now.
		me.vipUntil = System.currentTimeMillis() + 30 * 86400000L;
		MembersCenterActivity member = Robolectric.buildActivity(MembersCenterActivity.class).setup().get();
		Backend.await(() -> "升级会员".equals(text(member, R.id.upgrade)));
		assertEquals("王小明", text(member, R.id.real_name));
		// level_desc ends with the expiry date in yyyy-MM-dd form.
		assertTrue(text(member, R.id.level_desc).endsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(me.vipUntil))));

		VipUpgradeActivity upgrade = (VipUpgradeActivity) next(member, R.id.upgrade);
		// The upgrade screen shows the real name from the apply step once its data and price have
		// loaded.
		Backend.await(() -> "王小明".equals(text(upgrade, R.id.vip_real_name)) && !text(upgrade, R.id.vip_price).isEmpty());
		((CheckBox) upgrade.findViewById(R.id.vip_agreement_check)).setChecked(true);
		upgrade.findViewById(R.id.vip_agreement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_select_alipay).performClick();
		Backend.await(() -> "支付失败".equals(dialogText(upgrade)));
		// The failed upgrade payment leaves the level at 1.
		assertEquals(1, me.vipLvl);
	}

	/** Taps the view id on from and builds the screen it starts. */
	private static Activity next(Activity from, int id) {
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type;
		try {
			// A missing class becomes an AssertionError, so it fails the test and is not a checked
			// exception.
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String dialogText(FragmentActivity screen) {
		// Commits pending transactions so a dialog that was just shown can be found.
		screen.getSupportFragmentManager().executePendingTransactions();
		Object dialog = screen.getSupportFragmentManager().findFragmentByTag("dialog");
		// Anything other than a MessageDialog, including no fragment at all, gives an empty
		// string.
		return dialog instanceof MessageDialog
				? ((TextView) ((MessageDialog) dialog).getView().findViewById(R.id.msg)).getText().toString() : "";
	}
}
