/*
 * Checks topics across the hot tab, the topic list, the publish screen and a topic's page, using
 * TrendsTabsTest's helpers to make users, post moments and open the home screen. TopicListActivity
 * plays two roles. Started from the hot tab's more button, tapping a topic opens
 * TopicDetailActivity. Started from the publish screen's topic button, the same tap finishes with
 * a result that is passed back into TrendsPublishActivity. pick() waits for the grid and taps a
 * topic by name. The topic page is expected to reload its list and counts after a moment is
 * published into it.
 */
package com.calrenia.xiabanyue.ui.activity.trends;

import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.home;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.list;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.post;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.signIn;
import static com.calrenia.xiabanyue.ui.activity.trends.TrendsTabsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.TopicModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.trends.TopicSpan;
import com.calrenia.xiabanyue.volley.response.ResponseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.User;

/** All topics from the hot tab, the topic picker of the publish screen, and a topic's page (from a moment's topic link) with publishing into it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void topicListOpensATopicAndPicksOneForAMoment() throws Exception {
		User me = user("13818103001");
		// Two other users post under the same topic, so it exists on the server.
		post(user("13818103002"), "#工地午饭# 盒饭");
		post(user("13818103003"), "#工地午饭# 面条");
		signIn(me);
		HomeActivity home = home(0);
		list(home, 0, R.id.list);
		home.findViewById(R.id.topic_more).performClick();
		Intent all = shadowOf(app).getNextStartedActivity();
		// The more button starts the list with mode 1, and there a tap opens the topic page
		// instead of returning it.
		assertEquals(1, all.getIntExtra("mode", 0));
		TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, all).setup().get();
		int at = pick(topics, "#工地午饭#");
		// Renders the cell at the picked position to check its label.
		View cell = ((GridView) topics.findViewById(R.id.topic_grid)).getAdapter().getView(at, null, null);
		assertEquals("#工地午饭#", ((TextView) cell.findViewById(R.id.topic_name)).getText().toString());
		// The tap started TopicDetailActivity, with the topic passed as topic_key.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("#工地午饭#", open.getStringExtra("topic_key"));

		// the publish menu's text moment, its topic button and the picker's answer
		((ActionBar) home.findViewById(R.id.actionbar)).getActionAt(2).performClick();
		// Action 2 opens a popup menu; its follow entry starts the publish screen.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.follow).performClick();
		TrendsPublishActivity publish = Robolectric.buildActivity(TrendsPublishActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		publish.findViewById(R.id.topic_button).performClick();
		Intent picker = shadowOf(app).getNextStartedActivity();
		TopicListActivity choose = Robolectric.buildActivity(TopicListActivity.class, picker).setup().get();
		pick(choose, "#工地午饭#");
		// Started from the publish screen's topic button, the same tap finishes the list.
		assertTrue(choose.isFinishing());
		// Passes the list's result back to the publish screen, as the system would.
		shadowOf(publish).receiveResult(picker, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		EditText content = (EditText) publish.findViewById(R.id.content_text);
		// The picked topic is the whole content of the text box.
		assertEquals("#工地午饭#", content.getText().toString());
	}

	@Test
	public void topicPageListsItsMomentsAndTakesANewOne() throws Exception {
		User me = user("13818103011");
		// post() returns the moment's id, which is used to find its row.
		int id = post(user("13818103012"), "#夜市# 烤串");
		signIn(me);
		// the topic in a moment's text on the hot tab is a link
		ListView list = list(home(0), 0, R.id.list);
		// Adapter position is the header count plus the moment's index in ids(list).
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + TrendsTabsTest.ids(list).indexOf(id), null, list);
		TextView text = (TextView) row.findViewById(R.id.content);
		((Spanned) text.getText()).getSpans(0, text.length(), TopicSpan.class)[0].onClick(text);
		// Clicking the first TopicSpan in the text started TopicDetailActivity.
		TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView moments = (ListView) topic.findViewById(R.id.topic_detail_list);
		// Waits for exactly one moment after the header rows.
		Backend.await(() -> moments.getAdapter().getCount() - moments.getHeaderViewsCount() == 1);
		assertEquals("#夜市#", text(topic, R.id.topic_name));
		assertEquals("1条动态", text(topic, R.id.topic_trends_num));
		assertEquals("1人参与", text(topic, R.id.topic_join_num));

		topic.findViewById(R.id.topic_join_button).performClick();
		// Idles so the join dialog is attached; its first button starts the publish screen with
		// the topic filled in.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment actions = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("dialog");
		actions.getView().findViewById(R.id.btn_first).performClick();
		TrendsPublishActivity publish = Robolectric.buildActivity(TrendsPublishActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.content_text);
		assertEquals("#夜市#", content.getText().toString());
		// The topic stays at the start of the text and the new words follow it.
		content.append(" 炒粉");
		((ActionBar) publish.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		// Action 0 publishes; the screen finishes once the server has accepted the moment.
		Backend.await(publish::isFinishing);

		// the topic page reloads itself on the publish event
		Backend.await(() -> moments.getAdapter().getCount() - moments.getHeaderViewsCount() == 2);
		// Two moments and two participants, since the signed-in user is now a second author.
		assertEquals("2条动态", text(topic, R.id.topic_trends_num));
		assertEquals("2人参与", text(topic, R.id.topic_join_num));
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().getPersonMoments(me.code, 1, handler);
		// The first item of page 1 is this user's newest moment.
		TrendsModel mine = (TrendsModel) ((ResponseList) handler.awaitWhat().obj).data.get(0);
		assertEquals("#夜市# 炒粉", mine.getContent());
		// The new moment is the first row after the headers on the topic page.
		assertEquals(mine.getId(), ((TrendsModel) moments.getAdapter().getItem(moments.getHeaderViewsCount())).getId());
	}

	/** Waits for the topic grid and taps the named topic; returns its position. */
	private static int pick(TopicListActivity screen, String name) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.topic_grid);
		// One-element array so the lambda can record the position; if several cells match, the
		// last one is kept.
		int[] at = {-1};
		Backend.await(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((TopicModel) grid.getAdapter().getItem(i)).getName())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// Clicks with the rendered cell as the item view, at the matched position.
		grid.performItemClick(grid.getAdapter().getView(at[0], null, grid), at[0], at[0]);
		return at[0];
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
