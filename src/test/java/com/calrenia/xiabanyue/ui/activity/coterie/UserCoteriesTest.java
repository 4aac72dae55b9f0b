/*
 * Checks that a user's home page, opened by another account, leads to that user's coteries and
 * posts. One account joins coterie 3 and publishes a post there. A second account then opens the
 * first account's home page by user code. It follows the coterie header to the coterie list and
 * the post count to the post list, and checks that each row's click starts the screen for the
 * right coterie or post.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoterieListItemModel;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's home page leads to the coteries they joined and the posts they wrote. */
@RunWith(RobolectricTestRunner.class)
public class UserCoteriesTest {

	@Test
	public void homePageListsTheUsersCoteriesAndPosts() throws Exception {
		LaunchActivityTest.signIn("13814000031");
		// The user code is read while the author is still signed in, because the home page is
		// opened with it after switching accounts.
		String author = WorkApp.getUserCode();
		Backend.Recorder handler = new Backend.Recorder();
		CoterieApi.getInstance().joinCoterie(3, handler);
		handler.awaitWhat();
		CoterieApi.getInstance().publishPost("考叉车证", "哪里报名", 3, null, handler);
		handler.awaitWhat();
		LaunchActivityTest.signIn("13814000032");

		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra("user_code", author).putExtra("user_name", "作者")).setup().get();
		// The header click is repeated on every poll until some activity has been started, so a
		// click made before the page is ready is simply tried again.
		Backend.await(() -> {
			page.findViewById(R.id.fragment_header_coterie).performClick();
			return shadowOf(page).peekNextStartedActivity() != null;
		});
		CoterieListActivity coteries = CoterieHomeTest.open(page, CoterieListActivity.class);
		ListView list = (ListView) coteries.findViewById(R.id.list_view);
		// Exactly one coterie is expected: the one the author joined above.
		Backend.await(() -> list.getCount() == 1);
		assertEquals("打工技能交流", ((CoterieListItemModel) list.getItemAtPosition(0)).getName());
		list.performItemClick(null, 0, 0);
		// A coterie row starts an intent that carries the coterie's id as the coterie_id extra.
		assertEquals(3, shadowOf(coteries).getNextStartedActivity().getIntExtra("coterie_id", 0));

		page.findViewById(R.id.fragment_user_detail_post_count).performClick();
		UserPostActivity posts = CoterieHomeTest.open(page, UserPostActivity.class);
		ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.listView_post)).getRefreshableView();
		Backend.await(() -> rows.getCount() > rows.getHeaderViewsCount());
		// The first post row after the headers is clicked. The post reaches the next screen as the
		// serializable post_bean extra.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		CoteriePostModel post = (CoteriePostModel) shadowOf(posts).getNextStartedActivity().getSerializableExtra("post_bean");
		assertEquals("考叉车证", post.getTitle());
	}
}
