/*
 * Exercises group chats end to end in Robolectric. A group is created from the home screen through
 * the contact picker, and a second fan is added from the settings grid. The admin removes a
 * member, and the settings screen renames the group, mutes it and quits it. The member list opens
 * profiles, and the drawer's group list opens the chat. The private helpers create a group through
 * GroupApi, read it back from the server through CircleManager, and open a group's settings
 * through its chat screen. They also wait for the member grid to fill and tick fans in the picker.
 * Each check compares server membership, read by group, against the screens' actions.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenia.xiabanyue.Backend;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.activity.HomeActivity;
import com.calrenia.xiabanyue.ui.activity.HomePageActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsAddActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsDeleteActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.pulltorefresh.PullToRefreshListView;
import com.calrenia.xiabanyue.volley.response.CreateGroupResp;
import com.calrenia.xiabanyue.volley.response.GetCircleInfoResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.stream.Collectors;

import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

/** Groups: created from the home screen, their settings (members, rename, quiet, quit), member list and my groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

	@Test
	public void groupCreatedFromHomeGetsAMemberAdded() throws Exception {
		User me = ChatTest.user("13815000501");
		User first = ChatTest.user("13815000502");
		User second = ChatTest.user("13815000503");
		// Each fan follows me, which puts them on the fans tab that choose searches.
		Backend.server().state.following(first).add(me.code);
		Backend.server().state.following(second).add(me.code);
		ImScreens.signIn(me);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ActionBar) home.findViewById(R.id.actionbar)).getActionAt(1).performClick();
		shadowOf(WorkApp.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		Intent create = shadowOf(home).getNextStartedActivity();
		assertEquals("intent.action.group.create", create.getAction());
		ContactsAddActivity contacts = Robolectric.buildActivity(ContactsAddActivity.class, create).setup().get();
		choose(contacts, first);
		Backend.await(contacts::isFinishing);
		// Home receives the picker's result and answers by starting the new group's chat, whose
		// targetId is the group's IM id.
		shadowOf(home).receiveResult(create, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		Intent chat = shadowOf(home).getNextStartedActivity();
		String target = chat.getData().getQueryParameter("targetId");
		assertEquals("group", chat.getData().getLastPathSegment());
		// The server group holds exactly me and the picked fan.
		assertEquals(Set.of(me.code, first.code), codes(group(target)));

		// the settings' "+" adds the second fan, and the chat is told
		ConversationSettingActivity settings = settings(target);
		GridView grid = members(settings, 2);
		// The add entry is a grid item whose user id is RongAddBtn, and index finds its position.
		grid.performItemClick(null, index(grid, "RongAddBtn"), 0);
		Intent add = shadowOf(settings).getNextStartedActivity();
		assertEquals("intent.action.group.add.member", add.getAction());
		contacts = Robolectric.buildActivity(ContactsAddActivity.class, add).setup().get();
		choose(contacts, second);
		Backend.await(contacts::isFinishing);
		// The member is already on the server before the picker's result reaches the settings.
		assertEquals(Set.of(me.code, first.code, second.code), codes(group(target)));
		// Handing the result to the settings makes it post a join notice into the group. The wait
		// checks that this notice is the chat's latest message.
		shadowOf(settings).receiveResult(add, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		Backend.await(() -> (second.name + "加入了群聊").equals(((InformationNotificationMessage) RongIMClient.getInstance()
				.getLatestMessages(Conversation.ConversationType.GROUP, target, 1).get(0).getContent()).getMessage()));
	}

	@Test
	public void adminRemovesAMember() throws Exception {
		User me = ChatTest.user("13815000511");
		User member = ChatTest.user("13815000512");
		ImScreens.signIn(me);
		String target = newGroup(member);
		ConversationSettingActivity settings = settings(target);
		GridView grid = members(settings, 2);
		grid.performItemClick(null, index(grid, "RongDelBtn"), 0); // the "−" shown to the admin only
		Intent remove = shadowOf(settings).getNextStartedActivity();
		ContactsDeleteActivity screen = Robolectric.buildActivity(ContactsDeleteActivity.class, remove).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		// The delete list holds three entries once loaded, and positions 1 and 2 are ticked.
		Backend.await(() -> rows.getAdapter().getCount() == 3);
		for (int i = 1; i < 3; i++) {
			rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i); // the admin's own row can't be picked
		}
		((ActionBar) screen.findViewById(R.id.action_bar)).getActionAt(0).performClick();
		Backend.await(screen::isFinishing);
		assertEquals(Set.of(me.code), codes(group(target)));
		// The result returned to the settings carries the kick notice text under content.
		assertEquals(member.name + "被踢出了群聊", shadowOf(screen).getResultIntent().getStringExtra("content"));
	}

	@Test
	public void settingsRenameQuietAndQuit() throws Exception {
		User me = ChatTest.user("13815000521");
		User member = ChatTest.user("13815000522");
		ImScreens.signIn(me);
		String target = newGroup(member);
		ConversationSettingActivity settings = settings(target);
		members(settings, 2);
		TextView name = (TextView) settings.findViewById(R.id.txt_name);
		Backend.await(() -> name.length() > 0); // the name row takes taps once the group's info is in
		settings.findViewById(R.id.rl_name).performClick();
		Intent rename = shadowOf(settings).getNextStartedActivity();
		// The rename screen gets the current name under the text extra, and the new name comes
		// back under the same key.
		assertEquals(name.getText().toString(), rename.getStringExtra("text"));
		shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("text", "夜班群"));
		// The toast marks the save as done, after which the server holds the new name.
		Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("夜班群", group(target).circle.getName());

		// The quiet switch is the first CheckBox inside the conversation_quiet row.
		CheckBox quiet = ChatTest.find(settings.findViewById(R.id.conversation_quiet), CheckBox.class).get(0);
		quiet.performClick();
		Backend.await(() -> RongIMClient.getInstance().isQuiet(Conversation.ConversationType.GROUP, target));

		settings.findViewById(R.id.btn_quit).performClick();
		Backend.await(settings::isFinishing);
		// Quitting leaves only the member on the server and removes the group conversation from
		// the IM client's list.
		assertEquals(Set.of(member.code), codes(group(target)));
		assertTrue(RongIMClient.getInstance().getConversationList().stream().noneMatch(c -> target.equals(c.getTargetId())));
	}

	@Test
	public void groupMembersOpenTheirHomePages() throws Exception {
		User me = ChatTest.user("13815000531");
		User member = ChatTest.user("13815000532");
		ImScreens.signIn(me);
		ConversationSettingActivity settings = settings(newGroup(member));
		members(settings, 2);
		TextView all = (TextView) settings.findViewById(R.id.tv_group_member_all);
		// The label counts the group's two members.
		assertEquals("全部群成员 (2)", all.getText().toString());
		all.performClick();
		GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
		Backend.await(() -> rows.getAdapter().getCount() == 3);
		// Position 2 is the member's row, so its code must arrive as user_code on the profile
		// screen.
		rows.performItemClick(null, 2, 2);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(member.code, page.getStringExtra("user_code"));
	}

	@Test
	public void myGroupsFromTheHomeMenuOpenTheGroupChat() throws Exception {
		User me = ChatTest.user("13815000541");
		User member = ChatTest.user("13815000542");
		ImScreens.signIn(me);
		String target = newGroup(member);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Starts queued during setup are cleared, so the next start read is the one the menu
		// causes.
		shadowOf(WorkApp.getInstance()).clearNextStartedActivities();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		// Drawer position 6 is the entry expected to open the group list.
		menu.performItemClick(null, 6, 6);
		Intent groups = shadowOf(home).getNextStartedActivity();
		assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
		GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class, groups).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.lv);
		// The adapter is set only once the list loads, so null is checked before the count.
		Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.performItemClick(null, 0, 0);
		// The chat is read from the application's queue of started activities.
		Uri chat = shadowOf(WorkApp.getInstance()).getNextStartedActivity().getData();
		assertEquals(target, chat.getQueryParameter("targetId"));
		assertEquals("group", chat.getLastPathSegment());
	}

	/** A group of me and member made through GroupApi; returns its IM target id. */
	private static String newGroup(User member) throws Exception {
		// createCommunity with the member's code makes a group of the signed-in user and the
		// member. The IM target id is the returned community id prefixed with B, so community 42
		// gives B42.
		Backend.Recorder handler = new Backend.Recorder();
		GroupApi.getInstance().createCommunity(member.code, "下班群", handler);
		return "B" + ((ResponseObject<CreateGroupResp>) handler.awaitWhat().obj).data.getCommunityId();
	}

	/** The group as the stand-in keeps it: its name and members' codes. */
	private static GetCircleInfoResp group(String target) throws Exception {
		Backend.Recorder handler = new Backend.Recorder();
		// substring(1) drops the B prefix, so B42 asks for circle 42.
		CircleManager.getInstance().requestCircleInfo(target.substring(1), handler);
		return ((ResponseObject<GetCircleInfoResp>) handler.awaitWhat().obj).data;
	}

	private static Set<String> codes(GetCircleInfoResp group) {
		// A set makes the comparison ignore member order and any repeated codes.
		return group.userList.stream().map(UserModel::getUserCode).collect(Collectors.toSet());
	}

	/** The group's chat, then its settings through the chat's action bar. */
	private static ConversationSettingActivity settings(String target) {
		Intent open = new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.calrenia.xiabanyue/conversation/group?targetId=" + target + "&title=群"));
		// Action 0 of the chat's bar starts the settings, whose URI path begins with
		// conversationSetting.
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
		((ActionBar) chat.findViewById(R.id.actionbar)).getActionAt(0).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals("conversationSetting", intent.getData().getPathSegments().get(0));
		return Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
	}

	/** The settings' member grid once it holds count members (plus its buttons). */
	private static GridView members(ConversationSettingActivity settings, int count) throws InterruptedException {
		GridView grid = (GridView) settings.findViewById(R.id.rc_conversation_member);
		// The threshold is count + 1 because the grid lists buttons after the members, and >= is
		// used because the admin sees both add and remove. For two members, at least three items
		// must show.
		Backend.await(() -> grid.getAdapter().getCount() >= count + 1);
		return grid;
	}

	/**
	 * Returns the position of the grid item whose UserInfo user id equals userId, or -1 if there
	 * is none. The buttons are found by their ids RongAddBtn and RongDelBtn.
	 */
	private static int index(GridView grid, String userId) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (userId.equals(((io.rong.imlib.model.UserInfo) grid.getAdapter().getItem(i)).getUserId())) {
				return i;
			}
		}
		return -1;
	}

	/** Ticks user on the fans tab of the contact picker and confirms. */
	private static void choose(ContactsAddActivity contacts, User user) throws InterruptedException {
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds the list on page 0.
		ListView fans = ((PullToRefreshListView) contacts.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView()
				.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
		// Waits until rows beyond the header views have loaded.
		Backend.await(() -> fans.getAdapter().getCount() > fans.getHeaderViewsCount());
		// The loop starts after the headers, because only the rows hold UserModel items. Every row
		// with the user's code is clicked.
		for (int i = fans.getHeaderViewsCount(); i < fans.getAdapter().getCount(); i++) {
			if (user.code.equals(((UserModel) fans.getAdapter().getItem(i)).getUserCode())) {
				fans.performItemClick(fans.getAdapter().getView(i, null, fans), i, i);
			}
		}
		View confirm = ((ActionBar) contacts.findViewById(R.id.action_bar)).getActionAt(0);
		// Fails here if the confirm action is still disabled after the tick.
		assertTrue(confirm.isEnabled());
		confirm.performClick();
	}
}
