/*
 * Walks the add-friend screens reached from the home screen's action bar: the recommended people
 * list and the nickname search. Each row click there must start HomePageActivity for the chosen
 * user. A second user is created directly in the backend state with a distinctive name, so the
 * search has exactly one match. The test then signs in as another account and opens the popup from
 * the bar's second action. The popup's edit item leads to FriendAddActivity. homePage takes the
 * next started intent each time it is called, so it must follow exactly the click whose intent it
 * checks.
 */
package com.calrenia.xiabanyue.ui.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.fragment.discover.DiscoverTest;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.User;

/** Adding friends from the home screen's "+": recommended people, then a search by nickname. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {

	/**
	 * The application's shadow is where started intents and popup windows are read, whichever
	 * screen started them.
	 */
	private static final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void recommendedPeopleAndSearchOpenHomePages() throws Exception {
		// This user is created before signing in, with a name that no other user in this test has.
		User other = Backend.server().state.newUser();
		other.name = "找朋友13813000302";
		other.sex = 2;
		LaunchActivityTest.signIn("13813000301");
		HomeActivity home = DiscoverTest.home();
		((ActionBar) home.findViewById(R.id.actionbar)).getActionAt(1).performClick();
		// The bar's action shows a popup window. Its edit item starts the add screen, which is
		// built here from that started intent.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edit).performClick();
		FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();

		// recommended: others, none of them me
		ListView people = ((PullToRefreshListView) add.findViewById(R.id.friend_add_list_view)).getRefreshableView();
		Backend.await(() -> people.getCount() > people.getHeaderViewsCount());
		int top = people.getHeaderViewsCount();
		UserModel first = (UserModel) people.getItemAtPosition(top);
		// The recommendations must never include the signed-in account itself.
		assertTrue(!first.getUserModel().getUserCode().equals(WorkApp.getUserCode()));
		people.performItemClick(null, top, 0);
		assertEquals(first.getUserModel().getUserCode(), homePage().getStringExtra("user_code"));

		// search by nickname from the bar's action
		((ActionBar) add.findViewById(R.id.action_bar)).getActionAt(0).performClick();
		FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("找朋友13813000302");
		search.findViewById(R.id.search_friend_button).performClick();
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.list)).getRefreshableView();
		// The wait uses the adapter rather than the list, because the list's count also includes
		// header views.
		Backend.await(() -> search.adapter.getCount() > 0);
		// The unique nickname must give exactly one result.
		assertEquals(1, search.adapter.getCount());
		found.performItemClick(null, found.getHeaderViewsCount(), 0);
		assertEquals(other.code, homePage().getStringExtra("user_code"));
	}

	private static Intent homePage() {
		// Each call consumes the next started intent from the queue and fails unless that intent
		// targets HomePageActivity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
