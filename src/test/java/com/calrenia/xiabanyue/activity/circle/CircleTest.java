/*
 * Robolectric tests of the older circle screens against the backend server. The first test creates
 * a circle, applies to it as a second account in CircleVerifyActivity, signs the owner back in to
 * approve in CircleApplyListActivity, then picks the circle as the member in CircleCardActivity
 * and checks the result intent. Between these steps the test switches the logged-in account with
 * signIn. The second test checks that CircleTypeActivity shows the types in KeyValueUtils' order
 * and returns the chosen key.
 */
package com.calrenia.xiabanyue.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrenia.xiabanyue.Accounts;
import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.KeyValueUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older circle screens: applying with a reason, the owner approving it, the member sending the circle as a card; the type picker. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	/** A circle that asks for approval, made as the older AddCircleActivity makes one; returns its code. */
	static String createCircle() throws Exception {
		// A one-slot array lets the lambda store the reply, because captured locals must be
		// effectively final.
		JSONObject[] reply = new JSONObject[1];
		JSONObject data = new JSONObject().put("name", "夜班圈").put("communityType", 2).put("verify", 1).put("optType", 1);
		// Sent through the app's RequestManager with tag test; the error listener is null, so a
		// failed request leaves reply empty and await times out.
		RequestManager.addRequest(new JsonObjectRequest(Request.Method.POST, RequestUrl.URL_BASE,
				RequestParams.buildParams("/circle/createCircle", data), r -> reply[0] = r, null), "test");
		Backend.await(() -> reply[0] != null);
		// The circle code is read from data.circleCode; a reply without it throws JSONException.
		return reply[0].getJSONObject("data").getString("circleCode");
	}

	@Test
	public void applicationIsApprovedAndTheCircleSentAsCard() throws Exception {
		String owner = Accounts.signUp("13817000011");
		// createCircle runs right after the owner's signUp, while the app is still logged in as
		// the owner.
		String code = createCircle();
		Accounts.signUp("13817000012");
		// Only code, name and creater are set; the verify screen receives the object through the
		// circleObject extra.
		CircleObject circle = new CircleObject();
		circle.setCommunityCode(code);
		circle.setName("夜班圈");
		circle.setCreater(owner);
		CircleVerifyActivity verify = Robolectric.buildActivity(CircleVerifyActivity.class,
				new Intent().putExtra("circleObject", circle)).setup().get();
		((TextView) verify.findViewById(R.id.edit_content)).setText("我也上夜班");
		((ActionBar) verify.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		// The owner is signed in again only after the verify screen finishes, so the application
		// is sent as the second account.
		Backend.await(verify::isFinishing);

		Accounts.signIn("13817000011");
		CircleApplyListActivity applies = Robolectric.buildActivity(CircleApplyListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) applies.findViewById(R.id.listview)).getRefreshableView();
		Backend.await(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) != null); // the pull header's row, then the applications
		// Position 1 is the first application after the header row; getView builds a new row for
		// it, which the test reads.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("我也上夜班", ((TextView) row.findViewById(R.id.text_desc)).getText().toString());
		// The agree button is clicked on this detached row, and position 1 is then rebuilt on each
		// poll until its ignore button reads 已同意.
		row.findViewById(R.id.btn_agree).performClick();
		Backend.await(() -> "已同意".equals(((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_ignore)).getText().toString()));

		Accounts.signIn("13817000012");
		CircleCardActivity cards = Robolectric.buildActivity(CircleCardActivity.class).setup().get();
		ListView mine = ((PullToRefreshListView) cards.findViewById(R.id.listview)).getRefreshableView();
		Backend.await(() -> mine.getAdapter().getCount() > 1 && mine.getAdapter().getItem(1) instanceof CircleModel); // the pull header's row, then the circles
		// A null view is passed; position 1 with id 1 selects the first circle after the header.
		mine.performItemClick(null, 1, 1);
		// The picked circle comes back in the result intent's IntentCom.Intent_CIRCLE_OBJECT
		// extra, and its code must equal the created one.
		Intent card = shadowOf(cards).getResultIntent();
		assertEquals(code, ((CircleModel) card.getSerializableExtra(IntentCom.Intent_CIRCLE_OBJECT)).getCommunityCode());
	}

	@Test
	public void typePickerReturnsTheChosenType() {
		CircleTypeActivity types = Robolectric.buildActivity(CircleTypeActivity.class).setup().get();
		// getChildAt(1) is the second row laid out by setup, which must match
		// KeyValueUtils.getCircleType().get(1).
		ListView list = (ListView) types.findViewById(R.id.mylistview);
		KeyValueModel second = KeyValueUtils.getCircleType().get(1);
		assertEquals(second.getValue(), ((TextView) list.getChildAt(1)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
		// The chosen key is read from the key extra with a default of 0, so a missing extra passes
		// only if the chosen key is 0.
		assertEquals(second.getKey(), shadowOf(types).getResultIntent().getIntExtra("key", 0));
	}
}
