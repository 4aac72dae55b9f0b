/*
 * Covers deleting the signed-in user's comment from a moment's detail screen and the new-reply
 * banner on the home screen's nearby tab. The first test builds its data through MomentApi calls,
 * each awaited on a Backend.Recorder. It then drives the detail screen's long-press menu and
 * checks the server's comment count. comment() finds the comment row, so the test can wait for it
 * to appear and then disappear. The second test saves a reply message locally before HomeActivity
 * is built, and the tab shows the banner at list position 0.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.MessageApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.MessageModel;
import com.calrenia.xiabanyue.model.TrendsCommentModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.fragment.trends.TrendsListFragment2;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deleting my comment on a moment's detail screen, and the nearby tab's new-reply banner. */
@RunWith(RobolectricTestRunner.class)
public class CommentDeleteAndNearbyBannerTest {

	@Test
	public void myCommentIsDeletedFromTheDetailScreen() throws Exception {
		String me = Accounts.signUp("13815000191");
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().sendMoment(null, 0, "下班了", null, 0, 0, handler);
		// Each call is awaited before the next, so the moment exists before it is listed and
		// commented on.
		handler.awaitWhat();
		MomentApi.getInstance().getPersonMoments(me, 1, handler);
		// The first item of page 1 is the moment just posted.
		TrendsModel moment = (TrendsModel) ((ResponseList) handler.awaitWhat().obj).data.get(0);
		MomentApi.getInstance().publishComment(moment.getId(), "我先走了", null, null, handler);
		handler.awaitWhat();

		TrendsDetailActivity detail = Robolectric.buildActivity(TrendsDetailActivity.class,
				new Intent().putExtra("trends_model", moment)).setup().get();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.motion_detail_list)).getRefreshableView();
		// Comments load after the screen opens, so the wait ends when a comment row appears.
		Backend.await(() -> comment(list) >= 0);
		int row = comment(list);
		// The listener is called directly with the row position, acting as a long press.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// Idles so the menu dialog fragment is attached before the lookup by tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView items = (ListView) dialog.getView().findViewById(R.id.list);
		items.performItemClick(null, 0, 0); // 删除
		Backend.await(() -> comment(list) < 0);
		assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
		MomentApi.getInstance().getMomentDetail(moment.getId(), handler);
		Message reply = handler.awaitWhat();
		// The server's comment count is back to 0.
		assertEquals(0, ((TrendsModel) ((ResponseObject) reply.obj).data).getCommentNum());
	}

	@Test
	public void nearbyTabShowsTheNewReplyBanner() throws Exception {
		Accounts.signUp("13815000151");
		MessageModel reply = new MessageModel();
		reply.setCurrentUserCode(WorkApp.getUserCode());
		reply.setContentType(66);
		reply.setContent("回复了你的动态");
		// Saved before HomeActivity is built, so the tab sees it when it is created.
		MessageApi.getInstance().saveMessage(reply);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TrendsListFragment2 nearby = null;
		// Scans the attached fragments; if several match, the last one is kept.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof TrendsListFragment2) {
				nearby = (TrendsListFragment2) fragment;
			}
		}
		ListView list = (ListView) nearby.getView().findViewById(R.id.listView);
		View banner = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.container).getVisibility());
		assertEquals("1条新回复", ((TextView) banner.findViewById(R.id.notification_text)).getText().toString());
		// Idles before the test ends so pending work can run.
		Backend.idle(500);
	}

	/** The list position of the first comment row, or -1. */
	private static int comment(ListView list) {
		// The adapter is checked on every pass because it is null until data arrives; in that case
		// the loop returns -1.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof TrendsCommentModel) {
				return i;
			}
		}
		return -1;
	}
}
