package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.State;
import backend.User;

/** A user's home page: its header, detail and moments tabs, follow and chat, the "more" menu, the fans lists. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void ownPageFromTheMenuAndABlockedAccountsPage() throws Exception {
		User me = user("13818200001", "阿明");
		me.userDesc = "夜班也要开心";
		signIn(me);
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().sendMoment(null, 0, "下班去哪吃", "", 0, 0, handler);
		assertEquals(10002, handler.awaitWhat().what);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		menu.performItemClick(null, 0, 0);
		HomePageActivity page = open(shadowOf(home).getNextStartedActivity());
		assertEquals("阿明", text(page, R.id.text_name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_edit).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.button_more).getVisibility());
		TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout);
		assertEquals("个人主页", tabs.getTabAt(0).getText().toString());
		assertEquals("个人动态", tabs.getTabAt(1).getText().toString());
		assertEquals("夜班也要开心", text(page, R.id.fragment_user_detail_description));
		ListView moments = (ListView) page.findViewById(R.id.parallax);
		Backend.await(() -> moments.getItemAtPosition(1) instanceof TrendsModel);
		assertEquals("下班去哪吃", ((TrendsModel) moments.getItemAtPosition(1)).getContent());

		// an account of type 4 shows only the message, which leads back
		User closed = user("13818200002", "停用");
		closed.jobStatus = 4;
		HomePageActivity other = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra("user_code", closed.code)).setup().get();
		Backend.await(() -> other.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		MessageDialog dialog = (MessageDialog) other.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals(0, ((TabLayout) other.findViewById(R.id.tablayout)).getTabCount());
		dialog.getView().findViewById(R.id.ok).performClick();
		assertTrue(other.isFinishing());
	}

	static User user(String mobile, String name) throws Exception {
		User u = Backend.server().state.newUser();
		u.mobile = mobile;
		u.password = "abc123";
		u.name = name;
		u.sex = 1;
		return u;
	}

	static void signIn(User u) throws Exception {
		Backend.Recorder handler = new Backend.Recorder();
		AccountApi.getInstance().login(WorkApp.getInstance(), u.mobile, "abc123", handler);
		assertEquals(6001, handler.awaitWhat().what);
	}

	/** Opens the page the intent names and waits until its user has loaded. */
	static HomePageActivity open(Intent intent) throws Exception {
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout);
		Backend.await(() -> tabs.getTabCount() == 2 && page.findViewById(R.id.fragment_user_detail_description) != null);
		return page;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
