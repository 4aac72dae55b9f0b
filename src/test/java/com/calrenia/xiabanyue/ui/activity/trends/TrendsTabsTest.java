/*
 * Tests the home screen's three moment tabs against the in-process Backend, and provides the
 * static helpers that TrendsDetailTest reuses. user creates server-side accounts and signIn logs
 * one in through AccountApi. post signs in as the author and returns the new moment's id. home
 * builds HomeActivity on a tab, and list waits until that tab's list shows moments. Because post
 * leaves its author signed in, each test signs in its viewer last. Page index 0 is the hot tab, 1
 * the followed tab and 2 the nearby tab, in both home and list.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.api.UserApi;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsListFragment;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsListFragment2;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The three moment tabs of the home screen, likes from a list, and the new-reply banner of the hot tab. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTabsTest {

	/**
	 * shadowOf uses this to read the intents started from any of this app's activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void followedTabShowsOnlyFollowedUsers() throws Exception {
		User me = user("13818101001");
		User friend = user("13818101002");
		User stranger = user("13818101003");
		post(friend, "关注的人：今天加班");
		post(stranger, "陌生人：今天休息");
		signIn(me);
		Backend.Recorder handler = new Backend.Recorder();
		// The follow is made through the API as me before home(1) is built, so the followed tab
		// loads with the relation already in place.
		UserApi.getInstance().attentionUser(friend.code, 1, handler);
		handler.awaitWhat();

		HomeActivity home = home(1);
		// The followed user's moment must come first, and the stranger's must be absent
		// altogether.
		List<String> rows = rows(list(home, 1, R.id.list));
		assertEquals("关注的人：今天加班", rows.get(0));
		assertFalse(rows.contains("陌生人：今天休息"));
	}

	@Test
	public void hotTabOrdersByLikesAndCommentsAndShowsHotTopics() throws Exception {
		User me = user("13818101011");
		User fan = user("13818101012");
		int hot = post(me, "#烧烤摊# 热闹");
		int cold = post(me, "#烧烤摊# 冷清"); // newer, but nobody cares
		signIn(fan);
		Backend.Recorder handler = new Backend.Recorder();
		// One like and one comment from fan should rank hot above cold, even though cold was
		// posted later.
		MomentApi.getInstance().likeMoment(hot, handler);
		handler.awaitWhat();
		MomentApi.getInstance().publishComment(hot, "去！", "", "", handler);
		handler.awaitWhat();

		HomeActivity home = home(0);
		ListView list = list(home, 0, R.id.list);
		List<Integer> ids = ids(list);
		// indexOf returns -1 for a missing id, so the first check stops a missing hot from passing
		// the order check.
		assertTrue(ids.indexOf(hot) >= 0 && ids.indexOf(hot) < ids.indexOf(cold));
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + ids.indexOf(hot), null, list);
		// Each counter shows 1, matching the single like and single comment above.
		assertEquals("1", ((TextView) row.findViewById(R.id.trends_praise)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.trends_comment)).getText().toString());
		// the header's hot topics come from the server's list, and a tap opens the topic
		TextView topic = null;
		// Looks through the three header topic slots for "#烧烤摊#". If none shows it, topic stays
		// null and the click below throws.
		for (int id : new int[] {R.id.topic_one, R.id.topic_two, R.id.topic_three}) {
			if ("#烧烤摊#".contentEquals(((TextView) home.findViewById(id)).getText())) {
				topic = (TextView) home.findViewById(id);
			}
		}
		topic.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
		// The topic text, with its hash marks, is passed as the topic_key extra.
		assertEquals("#烧烤摊#", open.getStringExtra("topic_key"));
	}

	@Test
	public void nearbyTabIsOrderedByDistance() throws Exception {
		User me = user("13818101021");
		User far = user("13818101022");
		User near = user("13818101023");
		// All three users share longitude 126.6307, so latitude alone sets the distance. near is
		// 0.009° north, about 1.0 km, shown as "1.0km". far is 0.05° north, about 5.6 km.
		me.lat = 45.7512;
		me.lon = 126.6307;
		far.lat = 45.8012;
		far.lon = 126.6307;
		near.lat = 45.7602;
		near.lon = 126.6307;
		post(near, "附近：一公里");
		post(far, "附近：五公里");
		signIn(me);

		HomeActivity home = home(2);
		ListView list = list(home, 2, R.id.listView);
		List<String> rows = rows(list);
		// far was posted after near, so newest-first order would put it first. near leading shows
		// the tab sorts by distance.
		assertEquals("附近：一公里", rows.get(0));
		assertEquals("附近：五公里", rows.get(1));
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("1.0km", ((TextView) first.findViewById(R.id.distance)).getText().toString());
	}

	@Test
	public void likeAndUnlikeFromTheHotList() throws Exception {
		User me = user("13818101031");
		int id = post(user("13818101032"), "点赞试试");
		signIn(me);
		HomeActivity home = home(0);
		ListView list = list(home, 0, R.id.list);
		int position = list.getHeaderViewsCount() + ids(list).indexOf(id);
		TextView praise = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.trends_praise);

		// The shown count changes at once. The await then waits for the server's own record of the
		// like.
		praise.performClick();
		assertEquals("1", praise.getText().toString());
		// detail asks as the signed-in user, so getIsPraised reflects me.
		Backend.await(() -> detail(id).getIsPraised() == 1);
		assertEquals(1, detail(id).getPraiseNum());
		// A second tap on the same view undoes the like, bringing both the shown count and the
		// server's count back to 0.
		praise.performClick();
		assertEquals("0", praise.getText().toString());
		Backend.await(() -> detail(id).getIsPraised() == 0);
		assertEquals(0, detail(id).getPraiseNum());
	}

	@Test
	public void replyAndLikeMessagesLeadFromTheBannerToTheMoment() throws Exception {
		User me = user("13818101041");
		User peer = user("13818101042");
		int id = post(me, "有人回复吗");
		signIn(me);
		// The notices below need a live RongIM connection for the current user, so the test waits
		// until it reports connected.
		RongImManager.getInstance().connect(WorkApp.getCurrentUser(), app);
		Backend.await(RongImManager.getInstance()::isConnected);
		// what the server pushes for a like and a reply on my moment
		notice(me, peer, "", "{\"content_id\":\"" + id + "\",\"commentId\":0,\"content\":\"有人回复吗\"}");
		notice(me, peer, "我来了", "{\"content_id\":\"" + id + "\",\"commentId\":1,\"content\":\"有人回复吗\"}");
		// Both notices must count as unread type 66 before the home screen is built, so that the
		// banner reads 2.
		Backend.await(() -> MessageApi.getInstance().getUnreadCount(new int[] {66}) == 2);

		HomeActivity home = home(0);
		TextView banner = (TextView) home.findViewById(R.id.reply_count);
		assertEquals("2条新回复", banner.getText().toString());
		((View) banner.getParent()).performClick(); // the banner
		Intent messages = shadowOf(app).getNextStartedActivity();
		assertEquals("intent.action.trends.message", messages.getAction());
		// Tapping the banner resets the type 66 unread count to 0.
		assertEquals(0, MessageApi.getInstance().getUnreadCount(new int[] {66}));

		TrendsMessageActivity screen = Robolectric.buildActivity(TrendsMessageActivity.class, messages).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
		// Both notices are listed, and the reply is the first data row.
		Backend.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		int first = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(first, null, rows);
		assertEquals("我来了", ((TextView) row.findViewById(R.id.message_content_text)).getText().toString());
		assertEquals(peer.name, ((TextView) row.findViewById(R.id.message_name_text)).getText().toString());
		rows.performItemClick(row, first, 0);
		// The detail screen does not start as soon as the row is clicked, so the test polls
		// peekNextStartedActivity before taking the intent.
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The moment is passed as a serialized TrendsModel under trends_model, and its id must
		// match the id the notices named.
		assertEquals(id, ((TrendsModel) detail.getSerializableExtra("trends_model")).getId());
	}

	/** A SYSTEM notice of type 66 (a reply or like on a moment) from the server to me. */
	private static void notice(User me, User from, String text, String ex) {
		// The JSON below becomes the text of a TextMessage on a SYSTEM conversation. ex is a JSON
		// string nested inside it.
		JsonObject o = new JsonObject();
		o.addProperty("contentType", 66);
		o.addProperty("sendTime", System.currentTimeMillis());
		o.addProperty("message", text);
		o.addProperty("sendUrl", "");
		o.addProperty("sendName", from.name);
		o.addProperty("ex", ex);
		RongIMClient.deliver(me.code, Message.obtain("system", Conversation.ConversationType.SYSTEM, TextMessage.obtain(o.toString())));
	}

	static User user(String mobile) throws Exception {
		// newUser adds the account to the server state. Every account gets the same password, the
		// one signIn sends.
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		u.password = "abc123";
		// The name is "用户" plus the last four digits of the mobile. For example, 13818101041 gives
		// 用户1041.
		u.name = "用户" + mobile.substring(7);
		u.sex = 1;
		return u;
	}

	static void signIn(User u) throws Exception {
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), u.mobile, "abc123", handler);
		// A login result other than 6001 fails the test here, rather than later in the UI.
		assertEquals(6001, handler.awaitWhat().what);
	}

	/** Publishes a text moment as u; returns its id. */
	static int post(User u, String text) throws Exception {
		signIn(u);
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().sendMoment(null, 0, text, "", 0, 0, handler);
		assertEquals(10002, handler.awaitWhat().what);
		// The same recorder is reused. Index 0 of page 1 is taken as the moment just sent, so this
		// relies on the list putting the newest first.
		MomentApi.getInstance().getPersonMoments(u.code, 1, handler);
		return ((TrendsModel) ((ResponseList) handler.awaitWhat().obj).data.get(0)).getId();
	}

	/** The moment as the server gives it to the signed-in user. */
	static TrendsModel detail(int id) {
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().getMomentDetail(id, handler);
		// detail is called inside await lambdas, which cannot throw checked exceptions, so the
		// InterruptedException is wrapped.
		try {
			return (TrendsModel) ((ResponseObject) handler.awaitWhat().obj).data;
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The home screen on tab, its novice notice dismissed. */
	static HomeActivity home(int tab) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(tab).performClick();
		// Drops activities started during setup, so the caller's next getNextStartedActivity
		// returns only what the test triggers.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	/** The list of the home pager's page, once it shows moments. */
	static ListView list(HomeActivity home, int page, int id) throws Exception {
		Fragment fragment = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// page indexes this class array. If several fragments match, the last one wins, and if
			// none matches the lookup below throws.
			if (f.getClass() == new Class<?>[] {TrendsListFragment.class, TrendsFragment.class, TrendsListFragment2.class}[page]) {
				fragment = f;
			}
		}
		ListView list = (ListView) fragment.getView().findViewById(id);
		// Waits for at least one data row beyond the headers and footers. An empty tab keeps this
		// waiting.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<>();
		// Header rows come first and footer rows last, so data rows run from the header count up
		// to count minus footers.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			ids.add(((TrendsModel) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	/** The texts the rows show. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each data row must hold a TextView with id content.
			rows.add(((TextView) row.findViewById(R.id.content)).getText().toString());
		}
		return rows;
	}
}
