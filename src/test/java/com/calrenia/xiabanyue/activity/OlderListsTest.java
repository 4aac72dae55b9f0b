/*
 * Drives the older discovery and home screens under Robolectric against the backend state held by
 * Backend.server(). Each test signs users up through Accounts, edits their server records
 * directly, builds an activity and polls with Backend.await until its list or text shows that
 * data. The helpers complete, lists and list set up a user, look for a user's row and reach the
 * ListView inside a pull-to-refresh list.
 */
package com.calrenia.xiabanyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.activity.discorvery.SameFactoryUserListActivity;
import com.calrenia.xiabanyue.activity.discorvery.SameTowneeUserListActivity;
import com.calrenia.xiabanyue.activity.home.LeerListActivty;
import com.calrenia.xiabanyue.fragment.InviteFragment;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;
import backend.User;

/** The older people lists (same factory, same hometown), the greeting templates sent to many, and the invitation code. */
@RunWith(RobolectricTestRunner.class)
public class OlderListsTest {

	/**
	 * Writes a name and sex 2 straight onto the server record of a signed-up user. It returns the
	 * record so the caller can set one more field in the same statement.
	 */
	static User complete(String code, String name) throws Exception {
		User u = Backend.server().state.users.get(code);
		u.name = name;
		u.sex = 2;
		return u;
	}

	/**
	 * Walks the adapter's items in order and skips any that are not a UserModel, such as the pull
	 * header's row. It returns true at the first user whose code matches, and false for an empty
	 * list.
	 */
	static boolean lists(ListView list, String userCode) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof UserModel && userCode.equals(((UserModel) item).getUserCode())) {
				return true;
			}
		}
		return false;
	}

	static ListView list(Activity screen) {
		// getRefreshableView gives the wrapped ListView, whose adapter also counts the pull
		// header's row.
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	@Test
	public void sameFactoryAndSameHometownListsLoad() throws Exception {
		String workmate = Accounts.signUp("13817000022");
		complete(workmate, "阿芳").enterpriseCode = "E001";
		String townee = Accounts.signUp("13817000023");
		complete(townee, "阿强").homeCityCode = "440300";
		String me = Accounts.signUp("13817000021");
		complete(me, "阿明").enterpriseCode = "E001";
		// The caller shares the factory with one user and the hometown with the other, so each
		// list has exactly one user it must show and one it must leave out.
		Backend.server().state.users.get(me).homeCityCode = "440300";
		Accounts.signIn("13817000021");

		ListView factory = list(Robolectric.buildActivity(SameFactoryUserListActivity.class).setup().get());
		// The list loads asynchronously, so the test first waits for the expected user. Only then
		// does it check who is absent, which keeps an empty list from passing.
		Backend.await(() -> lists(factory, workmate));
		assertTrue(!lists(factory, townee) && !lists(factory, me));

		ListView town = list(Robolectric.buildActivity(SameTowneeUserListActivity.class).setup().get());
		Backend.await(() -> lists(town, townee));
		assertTrue(!lists(town, workmate) && !lists(town, me));
	}

	@Test
	public void chosenGreetingIsSent() throws Exception {
		State state = Backend.server().state;
		String other = Accounts.signUp("13817000032");
		complete(other, "小丽");
		String me = Accounts.signUp("13817000031");
		LeerListActivty screen = Robolectric.buildActivity(LeerListActivty.class).setup().get();
		ListView templates = list(screen);
		Backend.await(() -> templates.getAdapter().getCount() > 1 && templates.getAdapter().getItem(1) != null); // the pull header's row, then the templates
		// Position 1 is the first template, right after the header row.
		View row = templates.getAdapter().getView(1, null, templates);
		String line = ((TextView) row.findViewById(R.id.label)).getText().toString();
		assertTrue(state.seedList("greetings").toString().contains(line));
		// The click selects that template, and the action bar's first action sends it. The screen
		// finishes once the send succeeds.
		templates.performItemClick(row, 1, 1);
		((ActionBar) screen.findViewById(R.id.actionbar)).getActionView(0).performClick();
		Backend.await(screen::isFinishing);
		// The send must leave a notice to the other user, from the caller, whose remark is exactly
		// the chosen line.
		assertTrue(state.notices.stream().anyMatch(n -> n.get("to").getAsString().equals(other)
				&& n.get("friendCode").getAsString().equals(me) && n.get("remark").getAsString().equals(line)));
	}

	@Test
	public void invitationCodeShows() throws Exception {
		String me = Accounts.signUp("13817000041");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InviteFragment.newInstance().show(host.getSupportFragmentManager(), "dialog");
		// Committing the pending transaction attaches the dialog, so that findFragmentByTag and
		// getView return non-null.
		host.getSupportFragmentManager().executePendingTransactions();
		View dialog = host.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		TextView code = (TextView) dialog.findViewById(R.id.tv_invite_code);
		String expected = String.valueOf(Backend.server().state.users.get(me).invitationCode);
		Backend.await(() -> expected.equals(code.getText().toString()));
		// A fresh account has invited nobody, so the count shows 0.
		assertEquals("您已成功邀请0人", ((TextView) dialog.findViewById(R.id.tv_invite_count)).getText().toString());
	}
}
