/*
 * A signed-in user joins coterie 3 through the API directly, then opens its detail screen. The
 * action bar's second action opens a popup menu, in which the reset row leads to the member list
 * and the submit row quits the coterie. The quit is confirmed with a fresh getCoterieDetail call
 * whose is_joined is 0. The static menu helper is the app-wide latest popup.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.calrenia.xiabanyue.volley.response.coterie.CoterieDetailResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's coterie menu: the member list, then quitting. */
@RunWith(RobolectricTestRunner.class)
public class CoterieDetailTest {

	@Test
	public void membersListMeThenQuit() throws Exception {
		LaunchActivityTest.signIn("13814000011");
		String me = WorkApp.getUserCode();
		Backend.Recorder handler = new Backend.Recorder();
		CoterieApi.getInstance().joinCoterie(3, handler);
		// Waits for the join reply before building the screen, so the screen loads as a member's
		// view.
		handler.awaitWhat();

		CoterieDetailActivity detail = Robolectric.buildActivity(CoterieDetailActivity.class,
				new Intent().putExtra("coterie_id", 3)).setup().get();
		ActionBar bar = (ActionBar) detail.findViewById(R.id.titleView);
		// Two actions appear only once the screen knows the user is a member.
		Backend.await(() -> bar.getActionCount() == 2);
		bar.getActionAt(1).performClick();
		menu().getContentView().findViewById(R.id.reset).performClick();
		CoterieMemberActivity members = CoterieHomeTest.open(detail, CoterieMemberActivity.class);
		ListView list = (ListView) members.findViewById(R.id.list_view);
		Backend.await(() -> list.getCount() > 0);
		int at = 0;
		// Scans for the user's own row; if the user is not listed, the scan runs past the end and
		// fails there.
		while (!me.equals(((UserModel) list.getItemAtPosition(at)).getUserModel().getUserCode())) {
			at++;
		}
		list.performItemClick(null, at, at);
		// Tapping a member opens that member's page, keyed by user_code.
		assertEquals(me, shadowOf(members).getNextStartedActivity().getStringExtra("user_code"));

		bar.getActionAt(1).performClick();
		menu().getContentView().findViewById(R.id.submit).performClick();
		// Only one action is left after quitting: the join action.
		Backend.await(() -> bar.getActionCount() == 1); // join again
		CoterieApi.getInstance().getCoterieDetail(3, handler);
		// The same Recorder is reused, and awaitWhat returns the reply to this latest call.
		assertEquals(0, ((ResponseObject<CoterieDetailResp>) handler.awaitWhat().obj).data.getIs_joined());
	}

	static PopupWindow menu() {
		// Only the most recent popup in the whole application, so it must be read right after the
		// click that shows it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
