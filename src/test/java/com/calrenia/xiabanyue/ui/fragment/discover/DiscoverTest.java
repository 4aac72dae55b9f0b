/*
 * Exercises the home screen's Discover tab against the in-process Backend. home builds
 * HomeActivity, takes the intent it starts during setup, selects tab 3 and idles. fragment then
 * finds a page either among the activity's fragments or inside DiscoverPagerFragment's child
 * manager. The nearby test puts the seeded users at a location saved in PrefStore and then changes
 * the sex filter dialog. The activity test checks the list and opens an item, then follows the ad
 * banner into WebActivity and its share action.
 */
package com.calrenia.xiabanyue.ui.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.activity.WebActivity;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongDetailActivity;
import com.calrenia.xiabanyue.ui.activity.im.LocationInfo;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.User;

/** The home screen's Discover tab: nearby people with the sex filter, the activity list with its ad banner and the ad's web page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/**
	 * Static so that the static helper home can reach it.
	 */
	private static final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void nearbyPeopleFollowTheSexFilter() throws Exception {
		// The sex values given here, 2 and 1, are the only field in which the two users differ.
		User woman = user("13813000102", 2);
		User man = user("13813000103", 1);
		LaunchActivityTest.signIn("13813000101");
		LocationInfo here = new LocationInfo();
		here.setLatitude(31.1313);
		here.setLongitude(121.1313);
		PrefStore.saveObject(app, PrefKeys.LOCATION_MODEL, here);
		// Both users sit exactly at the saved location, so distance cannot separate them and only
		// the filter decides who is listed.
		woman.lat = man.lat = here.getLatitude();
		woman.lon = man.lon = here.getLongitude();

		HomeActivity home = home();
		NearPeopleFragment nearby = fragment(home, NearPeopleFragment.class);
		((ViewPager) fragment(home, DiscoverPagerFragment.class).getView().findViewById(R.id.pager)).setCurrentItem(1);
		ListView list = (ListView) nearby.getView().findViewById(R.id.listView);
		// no filter chosen yet: the app asks for men
		Backend.await(() -> names(list).contains(man.name));
		assertTrue(!names(list).contains(woman.name));

		nearby.getView().findViewById(R.id.fab_filter).performClick();
		// The filter dialog is added as a fragment, so pending transactions are run to make it
		// findable by its "dialog" tag at once.
		nearby.getFragmentManager().executePendingTransactions();
		View dialog = nearby.getFragmentManager().findFragmentByTag("dialog").getView();
		((TextView) dialog.findViewById(R.id.female)).performClick();
		dialog.findViewById(R.id.ok).performClick();
		Backend.await(() -> names(list).contains(woman.name));
		assertTrue(!names(list).contains(man.name));

		// names returns one entry per list position, so indexOf gives the position to click,
		// header rows included.
		list.performItemClick(null, names(list).indexOf(woman.name), 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(woman.code, page.getStringExtra("user_code"));
	}

	@Test
	public void activityListAndBannerOpenTheAdPage() throws Exception {
		LaunchActivityTest.signIn("13813000111");
		HomeActivity home = home();
		ActivityListFragment activities = fragment(home, ActivityListFragment.class);
		ListView list = (ListView) activities.getView().findViewById(R.id.listView);
		// More than 4 entries means the header plus at least four activities, so positions 1 and 4
		// exist.
		Backend.await(() -> list.getCount() > 4);
		// header row, then the seeded activities: open ones first, the ended one last
		ActivityModel first = (ActivityModel) list.getItemAtPosition(1);
		assertEquals("马上报名", status(list, 1));
		assertEquals("精彩回顾", status(list, 4));
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(HuoDongDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getId(), ((ActivityModel) detail.getSerializableExtra("activity_model")).getId());

		// the banner shows the seeded ads; a tap opens the ad's page with the user's code
		ViewPager pages = findPager(list.findViewById(R.id.main_vpager));
		Backend.await(() -> pages.getChildCount() > 0);
		pages.getChildAt(0).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The pattern needs a single-digit ad id and the signed-in user's code as userCode.
		assertTrue(web.getStringExtra("url").matches(".*/pages/ad/\\d\\?userCode=" + WorkApp.getUserCode()));

		// the web page: it loads the ad's url (served by the stand-in) and its action shares it
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		// The URL the WebView last loaded is fetched over a real connection, and the page must
		// contain the title extra.
		String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(web.getStringExtra("title")));
		}
		View share = ((ActionBar) screen.findViewById(R.id.action_bar)).getActionAt(0);
		assertEquals("分享", ((TextView) share.findViewById(R.id.action_label)).getText().toString());
		share.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
		Backend.await(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The home screen of the signed-in user on its Discover tab, the novice notice put by. */
	public static HomeActivity home() throws InterruptedException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Takes the intent started during setup, so later lookups see only intents the test
		// triggers.
		shadowOf(app).getNextStartedActivity();
		((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3).performClick();
		// Gives the tab's fragments time to load before callers look for them.
		Backend.idle(300);
		return home;
	}

	static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// Activity-level fragments are checked first. The discover pages exist only in the
			// pager fragment's child manager. A type found in neither place ends in an
			// AssertionError naming it.
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			if (f instanceof DiscoverPagerFragment) {
				for (Fragment page : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(page)) {
						return type.cast(page);
					}
				}
			}
		}
		throw new AssertionError(type.getName());
	}

	private static User user(String mobile, int sex) throws Exception {
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		// Unlike TrendsTabsTest.user, this sets no password and uses "user" plus the full mobile
		// as the name.
		u.name = "user" + mobile;
		u.sex = sex;
		return u;
	}

	private static List<String> names(ListView list) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Rows that are not a UserModel, such as a header, become null, so list positions stay
			// aligned with indexes.
			l.add(row instanceof UserModel ? ((UserModel) row).getName() : null);
		}
		return l;
	}

	private static String status(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.status)).getText().toString();
	}

	private static ViewPager findPager(View v) {
		// Returns the first ViewPager found, depth-first, or null if the tree has none.
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ViewPager p = findPager(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
