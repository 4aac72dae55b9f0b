/*
 * Exercises the activity screens end to end against the test backend. The tests cover reaching the
 * list from the home side menu, opening a detail, and writing, replying to, liking and deleting
 * comments. They also cover sharing, enrolling up to the failed payment, the map page, and the
 * enrollers and my-activities lists. Each test signs up a fresh account first. Each screen is
 * built from the intent the previous screen started. detail and open wait for data to arrive
 * before returning. find, indexOf and row look comments up by content or by identity in the
 * adapter wrapped under the list's headers.
 */
package com.calrenia.xiabanyue.ui.activity.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.ActivityApi;
import com.calrenia.xiabanyue.model.MenuModel;
import com.calrenia.xiabanyue.model.SimpleUserModel;
import com.calrenia.xiabanyue.model.huodong.ActivityCommentModel;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.fragment.discover.DiscoverTest;
import com.calrenia.xiabanyue.ui.fragment.huodong.HuoDongListFragment;
import com.calrenia.xiabanyue.ui.huodong.adapter.ActivityCommentAdapter;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ActivityEnrollDetailResp;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.tencent.mm.sdk.modelbase.BaseResp;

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

/**
 * Activities ("huodong"): the side menu's list, the detail with its comments and share sheet, enrolment from the
 * detail's button (the payment not made), the map page, enrollers and my activities.
 * Enrolment rules beyond this path are in ActivityApiTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HuoDongTest {

	/**
	 * Intents and popups started by any screen are read from this application's shadow.
	 */
	private static final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sideMenuListOpensTheDetail() throws Exception {
		Accounts.signUp("13813000201");
		HuoDongActivity screen = Robolectric.buildActivity(HuoDongActivity.class,
				menu(DiscoverTest.home(), R.string.huodong_list_title)).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
		// position returns -1 until activity 4 is in the list, so the wait ends only once the row
		// is found.
		Backend.await(() -> position(list, 4) > 0);
		list.performItemClick(null, position(list, 4), 0);
		HuoDongDetailActivity detail = open(shadowOf(app).getNextStartedActivity());
		// the ended activity offers no enrolment
		assertEquals(View.GONE, detail.findViewById(R.id.enroll_button).getVisibility());
	}

	@Test
	public void detailCommentsReplyLikeAndDelete() throws Exception {
		String other = Accounts.signUp("13813000212");
		Backend.Recorder handler = new Backend.Recorder();
		// The other account's comment is added through the API before the second sign-up, so the
		// detail opens with it already listed.
		ActivityApi.getInstance().addComment(2, "有人一起去吗", other, handler);
		handler.awaitWhat();
		String me = Accounts.signUp("13813000211");
		HuoDongDetailActivity detail = detail(2);
		ActivityCommentAdapter comments = comments(detail);
		// find returns null until a comment with exactly that content is in the adapter.
		Backend.await(() -> find(comments, "有人一起去吗") != null);

		// a comment of mine, then a reply to the other's comment
		EditText edit = (EditText) detail.findViewById(R.id.comment_edit);
		edit.setText("我报名了");
		detail.findViewById(R.id.comment_btn_send).performClick();
		Backend.await(() -> find(comments, "我报名了") != null);
		// Tapping the delete view on the other account's row makes the next send a reply to that
		// comment, as the origin user code check below shows.
		row(detail, find(comments, "有人一起去吗")).findViewById(R.id.delete).performClick();
		edit.setText("算我一个");
		detail.findViewById(R.id.comment_btn_send).performClick();
		Backend.await(() -> find(comments, "算我一个") != null);
		assertEquals(other, find(comments, "算我一个").getOriginUserCode());

		// like the other's comment: the row counts it and the stand-in keeps it
		TextView like = (TextView) row(detail, find(comments, "有人一起去吗")).findViewById(R.id.like_count);
		like.performClick();
		assertEquals("1", like.getText().toString());
		// Backend.idle(500) gives the like request time to finish before the comment list is read
		// back.
		Backend.idle(500);
		ActivityApi.getInstance().getCommentList(2, 1, handler);
		// On page 1, only the liked comment may have isLike 1, and every other comment must be 0.
		for (ActivityCommentModel c : ((ResponseList<ActivityCommentModel>) handler.awaitWhat().obj).data) {
			assertEquals(c.getContent().equals("有人一起去吗") ? 1 : 0, c.getIsLike());
		}

		// a long press on my own comment deletes it
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.activity_detail_container)).getRefreshableView();
		ActivityCommentModel mine = find(comments, "我报名了");
		assertEquals(me, mine.getCommentUserCode());
		// The list position adds the header count to the comment's adapter index, because the
		// list's positions include the headers.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + indexOf(comments, mine), 0);
		// Pending transactions are run so that the options dialog fragment is attached and its
		// view can be found.
		detail.getSupportFragmentManager().executePendingTransactions();
		ListView options = (ListView) detail.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.list);
		options.performItemClick(null, 0, 0);
		// Deleting my comment must leave the reply in place.
		Backend.await(() -> find(comments, "我报名了") == null && find(comments, "算我一个") != null);

		// the share sheet: the button labelled QQ好友 shares to QQ
		((ActionBar) detail.findViewById(R.id.action_bar)).getActionAt(0).performClick();
		// The share button is found by a raw view id, so its label is checked before it is
		// clicked.
		View qq = ShadowDialog.getLatestDialog().findViewById(2131559145);
		assertEquals("QQ好友", ((TextView) qq).getText().toString());
		qq.performClick();
		Backend.await(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void enrolmentFromTheDetailStaysUnpaid() throws Exception {
		Accounts.signUp("13813000221");
		// Activity 1 is the one whose enrol button is shown, labelled and enabled.
		HuoDongDetailActivity detail = detail(1);
		TextView enroll = (TextView) detail.findViewById(R.id.enroll_button);
		assertEquals("报名", enroll.getText().toString());
		assertTrue(enroll.isEnabled());
		enroll.performClick();
		HuoDongApplyActivity screen = Robolectric.buildActivity(HuoDongApplyActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		TextView price = (TextView) screen.findViewById(R.id.apply_price);
		// The form is filled only after the price text appears, which marks the enrolment page as
		// loaded.
		Backend.await(() -> price.getText().length() > 0);
		((EditText) screen.findViewById(R.id.apply_name)).setText("王五");
		screen.findViewById(R.id.friend_male_radio).performClick(); // with a friend
		screen.findViewById(R.id.check_agreement_row).performClick();
		screen.findViewById(R.id.apply_submit).performClick();
		// Submitting ends on the payment-failed toast, yet the checks below show the enrolment is
		// still recorded.
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		Backend.Recorder handler = new Backend.Recorder();
		ActivityApi.getInstance().getEnrollDetail(1, handler);
		// The recorded fee total of 108 must match the "¥108" shown earlier on the price label, so
		// the screen and the backend agree on the total.
		ActivityEnrollDetailResp enrolment = (ActivityEnrollDetailResp) ((ResponseObject) handler.awaitWhat().obj).data;
		assertEquals(0, enrolment.getEnrollStatus()); // unpaid
		assertEquals("王五", enrolment.getEnrollName());
		assertEquals(108, enrolment.getFeeTotal());
		assertEquals("¥108", price.getText().toString());

		// once the payment answers paid, the order can't be submitted again
		screen.onEventMainThread(new BaseResp(BaseResp.ErrCode.ERR_OK, null));
		assertEquals("已报名", ((TextView) screen.findViewById(R.id.apply_submit)).getText().toString());
		assertFalse(screen.findViewById(R.id.apply_submit).isEnabled());
	}

	@Test
	public void mapPageShowsThePlace() throws Exception {
		Accounts.signUp("13813000231");
		HuoDongDetailActivity detail = detail(1);
		detail.findViewById(R.id.location_header_container).performClick();
		HuoDongLocationActivity map = Robolectric.buildActivity(HuoDongLocationActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// The page at the web view's last loaded URL is fetched through java.net.URL, and it must
		// contain the address the detail shows.
		String url = shadowOf(map.webView).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(detail.activity.getAddress()));
		}
	}

	@Test
	public void enrollersListTheEnrolledUsers() throws Exception {
		// enrolFree enrols the new account in activity 3 through the API, so the enrollers list
		// for activity 3 must include it.
		String me = enrolFree("13813000241");
		HuoDongEnrollerActivity screen = Robolectric.buildActivity(HuoDongEnrollerActivity.class,
				new Intent().putExtra("activity_id", 3)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.user_list);
		// userPosition returns -1 until the account's row appears.
		Backend.await(() -> userPosition(list, me) >= 0);
		list.performItemClick(null, userPosition(list, me), 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(me, page.getStringExtra("user_code"));
	}

	@Test
	public void myActivitiesListWhatIEnrolledIn() throws Exception {
		enrolFree("13813000251");
		HuoDongMineActivity screen = Robolectric.buildActivity(HuoDongMineActivity.class,
				menu(DiscoverTest.home(), R.string.home_menu_huodong_mine)).setup().get();
		// Among the screen's fragments, the list whose type argument is 1 is taken as the enrolled
		// list. If several match, the loop keeps the last one.
		HuoDongListFragment enrolled = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof HuoDongListFragment && f.getArguments().getInt("type") == 1) {
				enrolled = (HuoDongListFragment) f;
			}
		}
		ListView list = (ListView) enrolled.getView().findViewById(R.id.listView);
		Backend.await(() -> list.getCount() == 1);
		// The fresh account enrolled only in activity 3, so that is the single row.
		assertEquals(3, ((ActivityModel) list.getItemAtPosition(0)).getId());
		list.performItemClick(null, 0, 0);
		assertEquals(HuoDongDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Signs a new account up and enrols it in the free seeded activity 3; returns its userCode. */
	private static String enrolFree(String mobile) throws Exception {
		// Signing up first makes the account the current one, so the enrolment request is sent as
		// it.
		String me = Accounts.signUp(mobile);
		Backend.Recorder handler = new Backend.Recorder();
		ActivityApi.getInstance().enrollActivity(mobile, "王五", 1, 3, false, "", handler);
		// Waiting for the reply means any screen built next already sees the enrolment.
		handler.awaitWhat();
		return me;
	}

	/** The intent the home screen's side menu starts for the row titled strId. */
	private static Intent menu(HomeActivity home, int strId) {
		// Every row whose strId matches is clicked. If none matches, nothing is started and the
		// returned intent is null.
		ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((MenuModel) drawer.getItemAtPosition(i)).getStrId() == strId) {
				drawer.performItemClick(null, i, i);
			}
		}
		return shadowOf(app).getNextStartedActivity();
	}

	/** The detail of activity id, opened from the activity list. */
	private static HuoDongDetailActivity detail(int id) throws Exception {
		// Built without an intent, so the list shows its default listing.
		HuoDongActivity screen = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
		Backend.await(() -> position(list, id) > 0);
		list.performItemClick(null, position(list, id), 0);
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** The detail screen the intent starts, once its detail has come in. */
	private static HuoDongDetailActivity open(Intent intent) throws Exception {
		HuoDongDetailActivity detail = Robolectric.buildActivity(HuoDongDetailActivity.class, intent).setup().get();
		// A filled comment title is taken as the sign that the detail data has loaded.
		Backend.await(() -> ((TextView) detail.findViewById(R.id.comment_title)).getText().length() > 0);
		return detail;
	}

	private static int position(ListView list, int activityId) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Rows that are not ActivityModel, such as headers, are skipped by their type.
			if (row instanceof ActivityModel && ((ActivityModel) row).getId() == activityId) {
				return i;
			}
		}
		return -1;
	}

	private static int userPosition(ListView list, String userCode) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof SimpleUserModel && userCode.equals(((SimpleUserModel) row).getUserCode())) {
				return i;
			}
		}
		return -1;
	}

	private static ActivityCommentAdapter comments(HuoDongDetailActivity detail) {
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.activity_detail_container)).getRefreshableView();
		// The list wraps the comment adapter because of its header views. The unwrapped adapter
		// gives comment indexes without the header offset.
		return (ActivityCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static ActivityCommentModel find(ActivityCommentAdapter comments, String content) {
		// Passing null as the comment means only the content can match.
		int i = indexOf(comments, null, content);
		return i < 0 ? null : comments.getComment(i);
	}

	private static int indexOf(ActivityCommentAdapter comments, ActivityCommentModel comment) {
		return indexOf(comments, comment, null);
	}

	private static int indexOf(ActivityCommentAdapter comments, ActivityCommentModel comment, String content) {
		for (int i = 0; i < comments.getCount(); i++) {
			ActivityCommentModel c = comments.getComment(i);
			// Matches by identity or by equal content, whichever comes first. When content is
			// null, String.equals returns false, so only identity counts.
			if (c == comment || c.getContent().equals(content)) {
				return i;
			}
		}
		return -1;
	}

	private static View row(HuoDongDetailActivity detail, ActivityCommentModel comment) {
		ActivityCommentAdapter comments = comments(detail);
		// The row view is built afresh from the adapter with no parent, so clicks on its children
		// reach whatever listeners the adapter set on them.
		return comments.getView(indexOf(comments, comment), null, null);
	}
}
