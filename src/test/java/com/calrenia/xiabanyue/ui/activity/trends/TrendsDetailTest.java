/*
 * Drives the moment detail screen end to end against the in-process Backend. Moments and comments
 * are created through MomentApi, each as its own signed-in user. The detail activity is then
 * started from the hot tab's list, using the helpers shared from TrendsTabsTest. Every signIn
 * switches the single current account, so each test signs in the viewing user last, after all
 * posts and comments exist. Results are checked in the views and again on the server, either
 * through a fresh MomentApi call or by reading Backend.server().state directly.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.home;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.ids;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.list;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.post;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.signIn;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.ReportListActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.User;

/** A moment opened from the hot list: its comments and a reply, deleting it, reporting it, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class TrendsDetailTest {

	/**
	 * The shadow lookups below read, from this application, the popup windows shown and the
	 * intents started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void detailShowsCommentsTakesAReplyAndDeletesMyMoment() throws Exception {
		User me = user("13818102001");
		User first = user("13818102002");
		User second = user("13818102003");
		int id = post(me, "明天谁去爬山");
		comment(first, id, "我去");
		comment(second, id, "算我一个");
		signIn(me);
		// openDetail finds the moment's row on the hot tab by its id, so the moment must be among
		// the rows that tab loads.
		TrendsDetailActivity detail = openDetail(id);
		ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.motion_detail_list)).getRefreshableView();
		// Comments load asynchronously, so the test waits until rows counts exactly the two seeded
		// comments, not counting header or footer rows.
		Backend.await(() -> rows(comments) == 2);
		// Header count + 1 is the second data row, and it holds "我去", the earlier comment, so
		// newer comments are listed above older ones.
		View older = comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments);
		assertEquals("我去", text(older, R.id.content));

		// Whatever its id, clicking this view puts the input into reply mode for that comment's
		// author, as the hint check below shows.
		older.findViewById(R.id.delete).performClick(); // reply to the first commenter
		EditText input = (EditText) detail.findViewById(R.id.et_blog_comment_input);
		assertEquals("回复" + first.name + "：", input.getHint().toString());
		input.setText("几点集合");
		detail.findViewById(R.id.iv_blog_detail_reply_button).performClick();
		// Sending adds a third row. The reply then appears at the top (the header count) and
		// carries the replied-to user's name.
		Backend.await(() -> rows(comments) == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		View reply = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		assertEquals("回复 " + first.name + " : 几点集合", text(reply, R.id.content));

		// my own moment's menu offers delete
		((ActionBar) detail.findViewById(R.id.motion_detail_action_bar)).getActionAt(0).performClick();
		// The first action of the action bar opens a popup menu, and the application shadow hands
		// back the latest one.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		// On the author's own moment the more item is hidden and the reply item deletes. The
		// second test shows the opposite case for another user's moment.
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.more).getVisibility());
		menu.getContentView().findViewById(R.id.reply).performClick();
		// The screen finishes once the delete is done. Waiting on isFinishing therefore makes the
		// toast and server checks run after it.
		Backend.await(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().getPersonMoments(me.code, 1, handler);
		assertTrue(((ResponseList) handler.awaitWhat().obj).data.isEmpty());
	}

	@Test
	public void reportNeedsAReasonAndIsStored() throws Exception {
		User me = user("13818102011");
		// Another user posts this moment, so the menu offers reporting instead of deleting.
		int id = post(user("13818102012"), "加微信领红包");
		signIn(me);
		TrendsDetailActivity detail = openDetail(id);
		((ActionBar) detail.findViewById(R.id.motion_detail_action_bar)).getActionAt(0).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.reply).getVisibility());
		menu.getContentView().findViewById(R.id.more).performClick();
		// The report screen exists here only as a recorded intent, so it is rebuilt through
		// buildActivity with the same extras to get a live ReportListActivity.
		Intent open = shadowOf(app).getNextStartedActivity();
		ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class, open).setup().get();
		ActionBar bar = (ActionBar) report.findViewById(R.id.action_bar);
		// This is the server's live list of stored reports, so comparing its size before and after
		// shows whether a report was sent.
		List<JsonObject> reports = Backend.server().state.reports;
		int before = reports.size();
		bar.getActionAt(0).performClick(); // no reason chosen: nothing is sent
		// When nothing should happen there is no event to await, so idle gives any stray request
		// time to arrive first.
		Backend.idle(300);
		assertEquals(before, reports.size());

		ListView reasons = (ListView) report.findViewById(R.id.report_reason_list);
		// Row 1 of the reasons list is chosen, and the assertion below expects it stored as
		// reportType 2.
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
		bar.getActionAt(0).performClick();
		Backend.await(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// The last element is read as the report just sent.
		JsonObject stored = reports.get(reports.size() - 1);
		assertEquals(me.code, stored.get("reporter").getAsString());
		assertEquals(id, stored.get("momentId").getAsInt());
		assertEquals(2, stored.get("reportType").getAsInt()); // 广告骚扰
	}

	@Test
	public void sharedFromTheListAndTheDetail() throws Exception {
		User me = user("13818102021");
		int id = post(user("13818102022"), "晒晒工牌");
		signIn(me);
		// Sharing from the list goes through the row's trends_more view, without opening the
		// detail screen.
		HomeActivity home = home(0);
		ListView list = list(home, 0, R.id.list);
		int position = list.getHeaderViewsCount() + ids(list).indexOf(id);
		list.getAdapter().getView(position, null, list).findViewById(R.id.trends_more).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btn_share_qq).performClick();
		// The sheet closes as soon as a target is picked, before the share result arrives.
		assertFalse(sheet.isShowing());
		Backend.await(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));

		// Clearing toasts means the next await can only be met by the detail screen's share, not
		// by the list share's earlier toast.
		ShadowToast.reset();
		TrendsDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.iv_motion_detail_share_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The detail screen's share dialog hides the sina entry, so weixin is used instead.
		assertEquals(View.GONE, dialog.findViewById(R.id.share_sina_layout).getVisibility());
		dialog.findViewById(R.id.share_weixin_layout).performClick();
		assertFalse(dialog.isShowing());
		Backend.await(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the moment's row on the hot tab and opens the detail screen it starts. */
	private TrendsDetailActivity openDetail(int id) throws Exception {
		HomeActivity home = home(0);
		ListView list = list(home, 0, R.id.list);
		int position = list.getHeaderViewsCount() + ids(list).indexOf(id);
		// The position passed includes the header rows, because the adapter counts them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		// Rebuilding from the recorded intent gives the detail activity the extras the list click
		// put on it.
		return Robolectric.buildActivity(TrendsDetailActivity.class, open).setup().get();
	}

	/**
	 * Leaves u signed in, so callers must sign in the viewer again afterwards.
	 */
	private static void comment(User u, int id, String text) throws Exception {
		signIn(u);
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().publishComment(id, text, "", "", handler);
		// Any other what fails the test here, before any screen is built.
		assertEquals(10007, handler.awaitWhat().what);
	}

	private static int rows(ListView list) {
		// Counts data rows only. For example, with one header, one footer and 2 comments, getCount
		// is 4 and this returns 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
