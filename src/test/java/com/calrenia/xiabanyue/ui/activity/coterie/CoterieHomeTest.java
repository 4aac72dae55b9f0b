/*
 * Walks through the coterie flow. One user joins coterie 2 and posts to it through the API so it
 * has content; a second user then opens "我的圈子" from the home drawer, searches "周末", opens the
 * single result, joins, publishes a post with two pictures, and finds that post in the coterie
 * home's list. The shared helper open skips started intents until it reaches one for the wanted
 * class, and list finds a given fragment's coterie_list. SelectedImages is a JVM-wide selection
 * that the publish screen reads when the image wall's result is delivered.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.photo.ImageWallActivity;
import com.calrenia.xiabanyue.photo.SelectedImages;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.fragment.coterie.CoteriePostFragment;
import com.calrenia.xiabanyue.ui.fragment.coterie.RecommendCoterieFragment;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Coterie home from the home screen's menu: search, join, publish with pictures, the post's detail. */
@RunWith(RobolectricTestRunner.class)
public class CoterieHomeTest {

	@Test
	public void homeSearchJoinPublishTwoPicturesAndSeeThemInDetail() throws Exception {
		// another user's post makes the coterie one with posts
		LaunchActivityTest.signIn("13814000001");
		Backend.Recorder handler = new Backend.Recorder();
		CoterieApi.getInstance().joinCoterie(2, handler);
		handler.awaitWhat();
		CoterieApi.getInstance().publishPost("爬山", "周六白云山", 2, null, handler);
		assertEquals(11011, handler.awaitWhat().what);
		// From here on every call runs as the second user, who is not yet a member of coterie 2.
		LaunchActivityTest.signIn("13814000002");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		for (int i = 0; i < menu.getCount(); i++) {
			// Drawer rows are matched by the text the adapter renders, so each row's view is built
			// to read its title.
			if ("我的圈子".equals(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_title)).getText().toString())) {
				menu.performItemClick(null, i, i);
			}
		}
		CoterieHomeActivity coterieHome = open(home, CoterieHomeActivity.class);
		ListView recommended = list(coterieHome, RecommendCoterieFragment.class);
		// The recommended list loads four coteries.
		Backend.await(() -> recommended.getCount() == 4);

		coterieHome.findViewById(R.id.id_to_search).performClick();
		CoterieSearchActivity search = open(coterieHome, CoterieSearchActivity.class);
		search.searchEdit.setText("周末");
		// This click starts the search with the typed text.
		search.findViewById(R.id.imgv_coterie_page_clear_view).performClick();
		Backend.await(() -> search.adapter.getCount() == 1);
		PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.lv_coterie_search_list);
		ListView found = results.getRefreshableView();
		// scrolling to the end asks for the next page, which is empty, so the result is not repeated
		results.onScroll(found, 0, 1, 1);
		results.onScrollStateChanged(found, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.idle(500);
		assertEquals(1, search.adapter.getCount());
		// The position is offset by the header count so that the tap lands on the first real row.
		found.performItemClick(null, found.getHeaderViewsCount(), 0);

		CoterieDetailActivity detail = open(search, CoterieDetailActivity.class);
		ListView posts = ((PullToRefreshListView) detail.findViewById(2131558624)).getRefreshableView();
		// Waits for both the detail and at least one post row below the headers.
		Backend.await(() -> detail.detail != null && posts.getCount() > posts.getHeaderViewsCount());
		View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
		assertEquals("周末去哪儿", ((TextView) row.findViewById(2131559086)).getText().toString());
		ActionBar bar = (ActionBar) detail.findViewById(R.id.titleView);
		bar.getActionAt(0).performClick(); // join
		// After joining, the screen shows two actions, and the publish action is at position 0.
		Backend.await(() -> bar.getActionCount() == 2);

		bar.getActionAt(0).performClick(); // publish
		PostPublishActivity publish = open(detail, PostPublishActivity.class);
		((ActionBar) publish.findViewById(R.id.custom_actionbar)).getActionAt(0).performClick();
		// An empty title is refused with a toast, and nothing is published.
		assertEquals("要输入帖子标题哦~", ShadowToast.getTextOfLatestToast());
		publish.titleEdit.setText("露营");
		publish.contentEdit.requestFocus();
		publish.contentEdit.setText("带上帐篷");
		publish.photoToggle.performClick();
		Intent wall = shadowOf(publish).getNextStartedActivity();
		assertEquals(ImageWallActivity.class.getName(), wall.getComponent().getClassName());
		SelectedImages.getInstance().getSelectedPaths().clear(); // the JVM-wide selection may hold another test's pick
		SelectedImages.getInstance().getSelectedPaths().add(image("a.png", 40, 20));
		SelectedImages.getInstance().getSelectedPaths().add(image("b.png", 30, 60));
		shadowOf(publish).receiveResult(wall, Activity.RESULT_OK, null);
		// The container has three children once the two pictures are picked.
		assertEquals(3, publish.imageContainer.getChildCount());
		((ActionBar) publish.findViewById(R.id.custom_actionbar)).getActionAt(0).performClick();
		Backend.await(publish::isFinishing);

		// my coteries' posts on coterie home, opened in detail with both pictures
		CoterieHomeActivity again = Robolectric.buildActivity(CoterieHomeActivity.class).setup().get();
		ListView mine = list(again, CoteriePostFragment.class);
		// At least two posts: the other user's and the one just published.
		Backend.await(() -> mine.getCount() >= 2);
		int at = 0;
		while (!"露营".equals(((CoteriePostModel) mine.getItemAtPosition(at)).getTitle())) {
			at++;
		}
		CoteriePostModel post = (CoteriePostModel) mine.getItemAtPosition(at);
		mine.performItemClick(null, at, at);
		PostDetailActivity postDetail = open(again, PostDetailActivity.class);
		LinearLayout images = (LinearLayout) postDetail.findViewById(R.id.post_image_container);
		assertEquals(2, images.getChildCount());
		// A positive height shows that the first picture was given a size from its bitmap.
		assertTrue(images.getChildAt(0).getLayoutParams().height > 0);
		// img_path1 holds ";"-separated URLs; the first one's last path segment names a non-empty
		// file in the backend's filesDir.
		String url = post.getImg_path1().split(";")[0];
		assertTrue(new File(Backend.server().state.filesDir.toFile(), url.substring(url.lastIndexOf('/') + 1)).length() > 0);
	}

	static String image(String name, int width, int height) throws Exception {
		// Different widths and heights give pictures of different shapes for the post.
		File file = new File(WorkApp.getInstance().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The next screen from's start asked for, skipping the others, built from its intent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent;
		// Discards started intents for other screens. If none matches, getNextStartedActivity
		// returns null and the loop fails with a NullPointerException.
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (!intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ListView list(CoterieHomeActivity home, Class<? extends Fragment> type) {
		// Returns the first attached fragment of the given type, and throws an AssertionError
		// naming the type if none is attached.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.coterie_list);
			}
		}
		throw new AssertionError(type);
	}
}
