/*
 * One member joins coterie 1 and publishes a post through CoterieApi with a Backend.Recorder as
 * its handler. A second member then opens the post from the coterie's list, likes it, comments,
 * deletes the comment and reports the post. getPostDetail checks the server's counts after the
 * like, the comment and the deletion. Finally the author signs back in and deletes the post, after
 * which a detail request must come back with what 1002.
 */
package com.calrenia.xiabanyue.ui.activity.coterie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.CoterieApi;
import com.calrenia.xiabanyue.model.coterie.CoteriePostModel;
import com.calrenia.xiabanyue.ui.activity.LaunchActivityTest;
import com.calrenia.xiabanyue.ui.activity.ReportListActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post opened from its coterie: another member likes, comments, deletes the comment and reports the post; its author deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	@Test
	public void likeCommentReportThenAuthorDeletes() throws Exception {
		LaunchActivityTest.signIn("13814000021");
		// The Recorder acts as the Handler. awaitWhat waits for the next message and returns it,
		// so each call here finishes before the next starts.
		Backend.Recorder handler = new Backend.Recorder();
		CoterieApi.getInstance().joinCoterie(1, handler);
		handler.awaitWhat();
		CoterieApi.getInstance().publishPost("宵夜", "北门炒粉", 1, null, handler);
		handler.awaitWhat();
		// From here on the post belongs to someone else, so the more menu's item reports rather
		// than deletes.
		LaunchActivityTest.signIn("13814000022");

		PostDetailActivity post = openPost("宵夜");
		int id = post.post.getId();
		post.findViewById(R.id.like_button).performClick();
		assertEquals("1", ((TextView) post.findViewById(R.id.like_count_view)).getText().toString());
		post.commentEditText.setText("好吃");
		post.findViewById(R.id.send_button).performClick();
		ListView comments = ((PullToRefreshListView) post.findViewById(R.id.refresh_listview)).getRefreshableView();
		// Comment rows are the list's count minus its header and footer rows.
		Backend.await(() -> comments.getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 1);
		CoterieApi.getInstance().getPostDetail(id, handler);
		// The server's own counts, not just the screen's, must show the like and the comment.
		CoteriePostModel stored = ((ResponseObject<CoteriePostModel>) handler.awaitWhat().obj).data;
		assertEquals(1, stored.getLike_num());
		assertEquals(1, stored.getComment_num());
		View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		// Runs the row's long-click listener directly, which opens a confirm dialog tagged
		// "dialog".
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		// Attaches that dialog so its ok button can be found.
		post.getSupportFragmentManager().executePendingTransactions();
		((DialogFragment) post.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.ok).performClick();
		Backend.await(() -> comments.getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 0);
		CoterieApi.getInstance().getPostDetail(id, handler);
		assertEquals(0, ((ResponseObject<CoteriePostModel>) handler.awaitWhat().obj).data.getComment_num());

		post.findViewById(R.id.more_button).performClick();
		// The same menu item reports for a non-author and deletes for the author, as below.
		CoterieDetailTest.menu().getContentView().findViewById(R.id.more).performClick(); // report
		ReportListActivity report = CoterieHomeTest.open(post, ReportListActivity.class);
		ListView reasons = (ListView) report.findViewById(2131558794);
		// The reason is chosen by position alone, so no row view is passed.
		reasons.performItemClick(null, 0, 0);
		((ActionBar) report.findViewById(2131558602)).getActionAt(0).performClick();
		Backend.await(report::isFinishing);
		// The newest report is the one just sent.
		JsonObject stored2 = Backend.server().state.reports.get(Backend.server().state.reports.size() - 1);
		assertEquals(id, stored2.get("postId").getAsInt());

		LaunchActivityTest.signIn("13814000021");
		PostDetailActivity mine = openPost("宵夜");
		mine.findViewById(R.id.more_button).performClick();
		CoterieDetailTest.menu().getContentView().findViewById(R.id.more).performClick(); // delete
		// The confirm dialog appears only after the menu click is handled, so it is awaited before
		// use.
		Backend.await(() -> mine.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment confirm = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("dialog");
		confirm.getView().findViewById(R.id.ok).performClick();
		Backend.await(mine::isFinishing);
		CoterieApi.getInstance().getPostDetail(id, handler);
		// 1002 is the what that carries a failure reply with the server's resultDesc, as in
		// BooleanCallback11016. Here it shows the post is gone.
		assertEquals(1002, handler.awaitWhat().what);
	}

	/** The coterie's row of the post titled title, opened as the coterie screen opens it. */
	private static PostDetailActivity openPost(String title) throws Exception {
		CoterieDetailActivity coterie = Robolectric.buildActivity(CoterieDetailActivity.class,
				new Intent().putExtra("coterie_id", 1)).setup().get();
		ListView posts = ((PullToRefreshListView) coterie.findViewById(2131558624)).getRefreshableView();
		// Waits for at least one post row after the headers.
		Backend.await(() -> posts.getCount() > posts.getHeaderViewsCount());
		int at = posts.getHeaderViewsCount();
		// Scans rows from the first one after the headers for the title. If no row matches, the
		// loop ends only with an exception.
		while (!title.equals(((CoteriePostModel) posts.getItemAtPosition(at)).getTitle())) {
			at++;
		}
		// Clicks by position with no view, using the position as the id.
		posts.performItemClick(null, at, at);
		return CoterieHomeTest.open(coterie, PostDetailActivity.class);
	}
}
