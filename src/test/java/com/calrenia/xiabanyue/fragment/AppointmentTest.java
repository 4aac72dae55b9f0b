/*
 * Hosts RadarContentFragment alone in a plain FragmentActivity and drives it against the server's
 * state. In the first test, one user writes an offer in the drawer, picks the me option and a
 * place from PoiActivity, and saves it by closing the drawer. A second user, placed at that spot,
 * opens the radar, taps the offer's avatar and sends an invitation. The server records it as a
 * notice, and a chat is started. The other tests cover the sex button's immediate save, back
 * closing an open drawer without saving, and UserAppointmentActivity's text filling the radar's
 * offer field.
 */
package com.calrenia.xiabanyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.activity.zone.UserAppointmentActivity;
import com.calrenia.xiabanyue.ui.activity.PoiActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LegacyOps;
import backend.State;

/** The appointment radar, hosted as the older home screen hosted it: an offer saved in its drawer is listed on another user's radar, who sends it an invitation. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	/**
	 * Builds a new host each call, so a radar made after a session switch loads as the newly
	 * signed-in user.
	 */
	static FragmentActivity radar() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RadarContentFragment()).commit();
		// commit only schedules the add; running it now attaches the fragment's views before this
		// returns, so callers can find them at once.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void radarListsOffersAndSendsOne() throws Exception {
		State state = Backend.server().state;
		String friend = Accounts.signUp("13817000002");
		state.users.get(friend).name = "小红";
		state.users.get(friend).sex = 2;
		// The friend gets a name, sex 2 and a head image path copied from the seed data, so the
		// radar has an avatar to draw.
		state.users.get(friend).headUrl = state.seed.getAsJsonObject("startPage").get("imagePath").getAsString();
		FragmentActivity host = radar();
		// Tapping the handle opens the drawer that holds the offer fields.
		host.findViewById(R.id.grub_sheet_handle).performClick();
		((TextView) host.findViewById(R.id.et_appointment_desc)).setText("下班一起吃火锅");
		// Picks the option that the offer dialog later shows as the receipt_me text.
		host.findViewById(R.id.tv_me).performClick();
		host.findViewById(R.id.btn_add_appointment_address).performClick();
		// The address button starts PoiActivity for a result; this intent is kept so the result
		// can be fed back against it.
		Intent pick = shadowOf(host).getNextStartedActivity();
		PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, pick).setup().get();
		ListView places = ((PullToRefreshListView) poi.findViewById(R.id.listView)).getRefreshableView();
		// Places load asynchronously; the wait ends once there is at least one row beyond the
		// headers.
		Backend.await(() -> places.getAdapter() != null && places.getAdapter().getCount() > places.getHeaderViewsCount());
		// Header rows come first in the adapter, so the first real place sits at the header count:
		// with one header it is position 1.
		int first = places.getHeaderViewsCount();
		places.performItemClick(places.getAdapter().getView(first, null, places), first, 0);
		Intent place = shadowOf(poi).getResultIntent();
		// Hands the picked place back to the host as PoiActivity's OK result, which fills the
		// address field.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, place);
		assertEquals(place.getStringExtra("place"), ((TextView) host.findViewById(R.id.tv_appointment_address)).getText().toString());
		// Closing the drawer is what saves the offer; the idle lets that request finish before the
		// session changes.
		host.findViewById(R.id.grub_sheet_handle).performClick();
		Backend.idle(1000);

		// This sign-up switches the session, so the friend's saved offer now belongs to someone
		// else.
		String me = Accounts.signUp("13817000001");
		state.users.get(me).lat = place.getDoubleExtra("poi", 0); // the offer's place is where I stand
		state.users.get(me).lon = place.getDoubleExtra("longitude", 0);
		host = radar();
		ViewGroup avatars = (ViewGroup) host.findViewById(R.id.layout_radar);
		// Avatars are added to the radar layout only after offers arrive.
		Backend.await(() -> avatars.getChildCount() > 0);
		avatars.getChildAt(0).performClick();
		host.getSupportFragmentManager().executePendingTransactions();
		// The tapped avatar shows its offer in a dialog fragment tagged dialog.
		View dialog = host.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		TextView desc = (TextView) dialog.findViewById(R.id.tv_desc);
		// The dialog fills its text after a request, so the test waits for the saved description.
		Backend.await(() -> "下班一起吃火锅".equals(desc.getText().toString()));
		assertEquals(host.getString(R.string.receipt_me), ((TextView) dialog.findViewById(R.id.tv_type)).getText().toString());
		assertEquals(place.getStringExtra("place"), ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
		// Identical coordinates give a zero distance, formatted with two decimals.
		assertEquals("0.00", ((TextView) dialog.findViewById(R.id.tv_distance)).getText().toString());
		dialog.findViewById(R.id.btn_appointment).performClick();
		// The invitation is stored as a notice addressed to the offer's owner, with the viewer as
		// friendCode.
		Backend.await(() -> state.notices.stream().anyMatch(n -> n.get("to").getAsString().equals(friend)
				&& n.get("friendCode").getAsString().equals(me)));
		Intent chat = shadowOf(host).getNextStartedActivity();
		// Sending also opens a chat whose targetId is the offer's owner.
		assertEquals(friend, chat.getData().getQueryParameter("targetId"));
	}

	/** The radar finds the drawer its layout holds: the sex button re-saves the offer with the new sex, back closes an open drawer unsaved. */
	@Test
	public void sexButtonSavesOfferAndBackClosesDrawer() throws Exception {
		String me = Accounts.signUp("13817000004");
		// This is live server state keyed by user code, so the waits below read it directly.
		Map<String, JsonObject> offers = Backend.server().state.area(LegacyOps.Data.class).offers;
		FragmentActivity host = radar();
		// The fragment is fetched so that onBackPressed can be called as a host activity would.
		RadarContentFragment radar = (RadarContentFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
		((TextView) host.findViewById(R.id.et_appointment_desc)).setText("下班看电影");
		host.findViewById(R.id.btn_sex).performClick();
		// Tapping the sex button saves the offer right away, with sex 1, without opening the
		// drawer.
		Backend.await(() -> offers.containsKey(me) && offers.get(me).get("sex").getAsInt() == 1);

		host.findViewById(R.id.grub_sheet_handle).performClick();
		((TextView) host.findViewById(R.id.et_appointment_desc)).setText("下班去唱歌");
		// Returns true because the press was used to close the open drawer.
		assertTrue(radar.onBackPressed());
		assertEquals(View.GONE, host.findViewById(R.id.content).getVisibility());
		// The handle's label is back to its closed text.
		assertEquals("设置约会", ((TextView) host.findViewById(R.id.tv_handle)).getText().toString());
		Backend.idle(500);
		// Even after waiting, the stored description is the earlier text, so closing by back saved
		// nothing.
		assertEquals("下班看电影", offers.get(me).get("appointmentDes").getAsString());
	}

	/** The ideal date typed on UserAppointmentActivity is stored on the user and becomes the radar's invitation text. */
	@Test
	public void userAppointmentIsSaved() throws Exception {
		State state = Backend.server().state;
		String me = Accounts.signUp("13817000003");
		// The first action in the action bar saves, and the screen finishes only after the save
		// has been answered.
		UserAppointmentActivity screen = Robolectric.buildActivity(UserAppointmentActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.edit_content)).setText("周末去爬山");
		((ActionBar) screen.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		Backend.await(screen::isFinishing);

		assertEquals("周末去爬山", state.users.get(me).userDate);
		// Both the server's user and WorkApp's cached current user carry the text.
		assertEquals("周末去爬山", WorkApp.getCurrentUser().getUserDate());
		FragmentActivity host = radar();
		// A fresh radar seeds its offer field from the user's stored date text.
		assertEquals("周末去爬山", ((TextView) host.findViewById(R.id.et_appointment_desc)).getText().toString());
	}
}
