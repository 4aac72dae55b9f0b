/*
 * Exercises HomePageActivity against the server state through shared helpers. user creates
 * accounts directly in State with a fixed password, and signIn logs them in through AccountApi.
 * page builds the intent that lists and avatars use, open launches it and waits for both tabs and
 * the detail view, and menu taps the more button and returns the popup it shows. The tests cover
 * reaching one's own page from the home drawer, a closed account's message, following and
 * unfollowing with the fans count, and the more menu's report, remark and block entries. They also
 * cover sending a user's card into an existing chat, and the fans and followed lists leading to
 * pages.
 */
package com.calrenia.xiabanyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.AccountApi;
import com.calrenia.xiabanyue.api.MomentApi;
import com.calrenia.xiabanyue.api.RongImManager;
import com.calrenia.xiabanyue.api.UserInfoManager;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsSelectActivity;
import com.calrenia.xiabanyue.ui.activity.im.provider.ExtendCardMessageContent;
import com.calrenia.xiabanyue.ui.fragment.dialog.ConfirmDialog;
import com.calrenia.xiabanyue.ui.fragment.dialog.MessageDialog;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;
import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A user's home page: its header, detail and moments tabs, follow and chat, the "more" menu, the fans lists. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Test
	public void ownPageFromTheMenuAndABlockedAccountsPage() throws Exception {
		User me = user("13818200001", "阿明");
		// Set on the server user before login, so the detail tab must show it.
		me.userDesc = "夜班也要开心";
		signIn(me);
		Backend.Recorder handler = new Backend.Recorder();
		MomentApi.getInstance().sendMoment(null, 0, "下班去哪吃", "", 0, 0, handler);
		// A moment posted first gives the moments tab something to list.
		assertEquals(10002, handler.awaitWhat().what);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		// Row 0 of the drawer menu opens the signed-in user's own page.
		menu.performItemClick(null, 0, 0);
		HomePageActivity page = open(shadowOf(home).getNextStartedActivity());
		assertEquals("阿明", text(page, R.id.text_name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_edit).getVisibility());
		// On one's own page the edit button shows and the more button is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.button_more).getVisibility());
		TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout);
		assertEquals("个人主页", tabs.getTabAt(0).getText().toString());
		assertEquals("个人动态", tabs.getTabAt(1).getText().toString());
		assertEquals("夜班也要开心", text(page, R.id.fragment_user_detail_description));
		ListView moments = (ListView) page.findViewById(R.id.parallax);
		// The moment is expected at position 1, after the list's leading row.
		Backend.await(() -> moments.getItemAtPosition(1) instanceof TrendsModel);
		assertEquals("下班去哪吃", ((TrendsModel) moments.getItemAtPosition(1)).getContent());

		// an account of type 4 shows only the message, which leads back
		User closed = user("13818200002", "停用");
		// jobStatus is set straight on the server user, so the page reads it when it loads.
		closed.jobStatus = 4;
		// Built without open, whose wait for two tabs would never end for such an account.
		HomePageActivity other = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra("user_code", closed.code)).setup().get();
		Backend.await(() -> other.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		MessageDialog dialog = (MessageDialog) other.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals(0, ((TabLayout) other.findViewById(R.id.tablayout)).getTabCount());
		dialog.getView().findViewById(R.id.ok).performClick();
		// OK on the message finishes the page instead of showing any tabs.
		assertTrue(other.isFinishing());
	}

	@Test
	public void followThenUnfollowAndChat() throws Exception {
		State state = Backend.server().state;
		User star = user("13818200011", "阿强");
		User me = user("13818200012", "阿丽");
		signIn(me);
		HomePageActivity page = open(page(star.code));
		// Someone else's page gets a different first-tab title, a visible more button and the
		// unfollowed label.
		assertEquals("TA的主页", ((TabLayout) page.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_more).getVisibility());
		assertEquals("关注", text(page, R.id.chat_to_follow_attention_text));

		page.findViewById(R.id.chat_to_follow_attention_btn).performClick();
		// Each tap toggles the follow on the server, and the label changes only after the reply.
		Backend.await(() -> "已关注".equals(text(page, R.id.chat_to_follow_attention_text)));
		assertTrue(state.follows(me, star));
		// The header's fans count is reloaded with the follow, so it goes 0 to 1 and back.
		assertEquals("粉丝 1", text(page, R.id.fragment_header_fans));
		page.findViewById(R.id.chat_to_follow_attention_btn).performClick();
		Backend.await(() -> "关注".equals(text(page, R.id.chat_to_follow_attention_text)));
		assertTrue(!state.follows(me, star));
		assertEquals("粉丝 0", text(page, R.id.fragment_header_fans));

		page.findViewById(R.id.chat_to_follow_chat_item).performClick();
		Uri chat = shadowOf(page).getNextStartedActivity().getData();
		assertEquals("/conversation/private", chat.getPath());
		// The chat item starts a private conversation URI whose targetId is the page's user.
		assertEquals(star.code, chat.getQueryParameter("targetId"));
	}

	@Test
	public void moreMenuReportsRemarksAndBlocks() throws Exception {
		State state = Backend.server().state;
		User other = user("13818200021", "阿强");
		User me = user("13818200022", "阿丽");
		signIn(me);
		HomePageActivity page = open(page(other.code));

		// "more": the report screen, a reason, submit
		PopupWindow menu = menu(page);
		// The entry with id more opens the report screen.
		menu.getContentView().findViewById(R.id.more).performClick();
		ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		// The report screen's list and action bar are looked up by numeric ids rather than R
		// names.
		ListView reasons = (ListView) report.findViewById(2131558794);
		// Picks the second reason row.
		reasons.performItemClick(null, 1, 1);
		((ActionBar) report.findViewById(2131558602)).getActionAt(0).performClick();
		Backend.await(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JsonObject stored = state.reports.get(state.reports.size() - 1);
		assertEquals(other.code, stored.get("userCode").getAsString());
		// The newest stored report names both the reported user and the reporter.
		assertEquals(me.code, stored.get("reporter").getAsString());

		// a remark needs a follow first
		menu(page).getContentView().findViewById(R.id.report).performClick();
		// The entry with id report opens the remark screen, but without a follow it only shows a
		// toast.
		assertEquals("请先关注对方，才能备注哦", ShadowToast.getTextOfLatestToast());
		state.following(me).add(other.code);
		// The follow is added in server state directly, and the page is reopened so it reloads the
		// relation.
		page = open(page(other.code));
		menu(page).getContentView().findViewById(R.id.report).performClick();
		UserRemarkActivity remark = Robolectric.buildActivity(UserRemarkActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		ActionBar bar = (ActionBar) remark.findViewById(R.id.actionbar);
		remark.remarkInput.setText("  ");
		bar.getActionAt(0).performClick();
		// A remark of only spaces is refused before any request.
		assertEquals("请完善备注信息", ShadowToast.getTextOfLatestToast());
		remark.remarkInput.setText("车间小强");
		bar.getActionAt(0).performClick();
		Backend.await(remark::isFinishing);
		assertEquals("车间小强", state.remark(me, other));
		page = open(page(other.code));
		// The reopened page shows the remark followed by the real name in brackets.
		assertEquals("车间小强(阿强)", text(page, R.id.text_name));

		// block, then the menu says so
		HomePageActivity blocking = page;
		menu(page).getContentView().findViewById(R.id.hate).performClick();
		// Each poll reopens the menu until the server records the block and the hate_term label
		// shows the blocked text.
		Backend.await(() -> state.isBlocking(me, other) && "已屏蔽".equals(((TextView) menu(blocking).getContentView()
				.findViewById(R.id.hate_term)).getText().toString()));
	}

	@Test
	public void cardIsSentIntoAChat() throws Exception {
		User other = user("13818200031", "阿强");
		User friend = user("13818200032", "阿华");
		User me = user("13818200033", "阿丽");
		signIn(me);
		RongImManager.getInstance().connect(WorkApp.getCurrentUser(), WorkApp.getInstance());
		// Messages can only be delivered once the IM client is connected for the signed-in user.
		Backend.await(() -> RongImManager.getInstance().isConnected());
		// A message from the friend creates the private conversation that the contact picker lists
		// later.
		RongIMClient.deliver(me.code, Message.obtain(friend.code, Conversation.ConversationType.PRIVATE,
				TextMessage.obtain("在吗")));
		// the home screen's chat list shows the conversation, and the user info provider keeps the name
		Backend.await(() -> RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).size() > 0);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The confirm text below needs the friend's name, so the wait ends only when the user info
		// is known.
		Backend.await(() -> UserInfoManager.getInstance().getUser(friend.code) != null);

		HomePageActivity page = open(page(other.code));
		menu(page).getContentView().findViewById(R.id.cancel).performClick();
		// The entry with id cancel opens a dialog whose send_card button starts the contact
		// picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.send_card).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		ContactsSelectActivity select = Robolectric.buildActivity(ContactsSelectActivity.class, pick).setup().get();
		ListView conversations = (ListView) select.findViewById(R.id.list);
		// Scans every row for the friend's conversation; if several match, the last one is kept.
		int row = -1;
		for (int i = 0; i < conversations.getCount(); i++) {
			if (friend.code.equals(((Conversation) conversations.getItemAtPosition(i)).getTargetId())) {
				row = i;
			}
		}
		conversations.performItemClick(null, row, row);
		Backend.await(() -> select.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		ConfirmDialog confirm = (ConfirmDialog) select.getSupportFragmentManager().findFragmentByTag("dialog");
		// The confirm message names both the shared user and the recipient.
		assertEquals("分享阿强的名片给阿华？", ((TextView) confirm.getView().findViewById(R.id.msg)).getText().toString());
		confirm.getView().findViewById(R.id.ok).performClick();
		// OK finishes the picker at once, while the send itself completes later and is awaited
		// below.
		assertTrue(select.isFinishing());
		// The card is expected as the newest of the latest five messages in the friend's
		// conversation.
		Backend.await(() -> RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, friend.code, 5)
				.get(0).getContent() instanceof ExtendCardMessageContent);
		ExtendCardMessageContent card = (ExtendCardMessageContent) RongIMClient.getInstance()
				.getLatestMessages(Conversation.ConversationType.PRIVATE, friend.code, 5).get(0).getContent();
		assertEquals(other.code, card.getCode());
		// The card carries the shared user's code and name, not the recipient's.
		assertEquals("阿强", card.getName());
	}

	@Test
	public void fansAndFollowedListsLeadToTheirPages() throws Exception {
		State state = Backend.server().state;
		User fan = user("13818200041", "粉丝甲");
		User star = user("13818200042", "明星乙");
		User me = user("13818200043", "阿丽");
		state.following(fan).add(me.code);
		state.following(me).add(star.code);
		signIn(me);
		HomePageActivity page = open(page(me.code));
		// My own page counts the one fan.
		assertEquals("粉丝 1", text(page, R.id.fragment_header_fans));

		page.findViewById(R.id.fragment_header_fans).performClick();
		UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		ListView fanList = (ListView) fans.findViewById(R.id.lv_user_list);
		// The list fills after a request, so the wait ends at exactly one row.
		Backend.await(() -> fanList.getCount() == 1);
		fanList.performItemClick(null, 0, 0);
		// Tapping a fan starts a page intent carrying that fan's user_code.
		assertEquals(fan.code, shadowOf(fans).getNextStartedActivity().getStringExtra("user_code"));

		page.findViewById(R.id.fragment_header_attention).performClick();
		UserFollowedActivity followed = Robolectric.buildActivity(UserFollowedActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		ListView starList = (ListView) followed.findViewById(R.id.list_view);
		Backend.await(() -> starList.getCount() == 1);
		starList.performItemClick(null, 0, 0);
		// open first asserts the intent targets HomePageActivity, then the name shows it is the
		// star's page.
		assertEquals("明星乙", text(open(shadowOf(followed).getNextStartedActivity()), R.id.text_name));
	}

	/** Taps "more" on the page and returns the menu it shows. */
	static PopupWindow menu(HomePageActivity page) {
		page.findViewById(R.id.button_more).performClick();
		// The application's latest popup is the one the click just showed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The intent the lists and avatars build for a user's page. */
	static Intent page(String userCode) {
		return new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("user_code", userCode);
	}

	static User user(String mobile, String name) throws Exception {
		// The account is made straight in server state, with no sign-up request; its password
		// matches the one signIn sends.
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
		// Expects 6001, not the 6006 a newly registered account gets in AccountApiTest.
		assertEquals(6001, handler.awaitWhat().what);
	}

	/** Opens the page the intent names and waits until its user has loaded. */
	static HomePageActivity open(Intent intent) throws Exception {
		// Fails here first if the intent starts some other screen.
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout);
		// Both tabs and the detail description view exist only after the page's user has loaded.
		Backend.await(() -> tabs.getTabCount() == 2 && page.findViewById(R.id.fragment_user_detail_description) != null);
		return page;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
