/*
 * Shows the member grid of a chat conversation and lets the user open the full member list, add
 * members or remove them. onCreate reads the conversation type and target id from the activity
 * intent's data URI, then initData loads members. For a group, the circle's person list is
 * requested from the server; for a private chat, the single cached user is read. The server reply
 * reaches myHandler as what 1001 and is turned into UserInfo entries plus an admin code. It is
 * then sent on as PREPARE_LIST to handleMessage, which appends the add and, for the admin, the
 * delete placeholder before filling the adapter. Clicking a placeholder starts a contacts
 * activity, and onActivityResult posts a notification message and then reloads or switches to a
 * new group chat.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.api.CircleManager;
import com.calrenia.xiabanyue.api.GroupApi;
import com.calrenia.xiabanyue.event.ValueHolder;
import com.calrenia.xiabanyue.model.UserModel;
import com.calrenia.xiabanyue.ui.adapter.im.MemberGridAdapter;
import com.calrenia.xiabanyue.ui.activity.im.GroupMemberActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsAddActivity;
import com.calrenia.xiabanyue.ui.activity.im.contacts.ContactsDeleteActivity;
import com.calrenia.xiabanyue.util.EventBusHolder;
import com.calrenia.xiabanyue.volley.response.GetUserListResp;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.BaseFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMConversationAddMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  /**
   * Codes for handleMessage: PREPARE_LIST carries a member list to show, and REMOVE_ITEM carries
   * an adapter index to drop.
   */
  static final int PREPARE_LIST = 1;
  static final int REMOVE_ITEM = 2;
  static final int SHOW_TOAST = 3;
  /**
   * The first character is a prefix that is stripped to get the circle code, for example "B42"
   * gives "42", so it must be at least one character long wherever substring(1) is applied.
   */
  String mTargetId;
  Conversation.ConversationType mConversationType;
  private GridView mGridList;
  TextView mContactsAll;
  View mContactDivider;
  List<UserInfo> mUserInfoList = new ArrayList<>();
  MemberGridAdapter mAdapter;
  Activity mActivity;
  /**
   * TO_GROUP_MEMBER_REQUEST and TO_DELETE_CONTACTS_REQUEST share the value 0, so onActivityResult
   * treats results from both activities in the same requestCode 0 branch.
   */
  private static final int TO_GROUP_MEMBER_REQUEST = 0;
  private static final int TO_DELETE_CONTACTS_REQUEST = 0;
  private static final int TO_ADD_GROUP_MEMBER_REQUEST = 1;
  /**
   * Receives the server replies started by initData and updateGroup; only what 1001 is handled,
   * and any other code goes straight to super.
   */
  private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1001:
          // The reply object is a ResponseObject whose data field holds the GetUserListResp with
          // the member list.
          List<UserModel> news = ((GetUserListResp) ((ResponseObject) msg.obj).data).getItems();
          mContactDivider.setVisibility(View.VISIBLE);
          mContactsAll.setVisibility(View.VISIBLE);
          // The label shows the number of members returned, for example 5 users gives "全部群成员 (5)".
          mContactsAll.setText("全部群成员 (" + news.size() + ")");
          mUserInfoList.clear();
          // adminCode stays empty when no member has isAdmin 1, and the last such member wins if
          // there are several.
          String adminCode="";
          for (UserModel user : news) {
            if(user.getIsAdmin()==1){
              adminCode= user.getUserCode();
            }
            // The portrait URI stays null when the head URL is null or empty.
            Uri uri = null;
            if (!TextUtils.isEmpty(user.getHeadUrl())) {
              uri = Uri.parse(user.getHeadUrl());
            }
            mUserInfoList.add(new UserInfo(user.getUserCode(), user.getName(), uri));
          }
          // The admin code is set before PREPARE_LIST is sent, because handleMessage compares it
          // with the current user to decide on the delete button.
          mAdapter.setAdminCode(adminCode);
          Message message = new Message();
          message.what = PREPARE_LIST;
          message.obj = mUserInfoList;
          getHandler().sendMessage(message);
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Other conversation types load nothing, and the grid then stays empty.
   */
  private void initData() {
    if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
      String circleCode = mTargetId.substring(1, mTargetId.length());
      CircleManager.getInstance().requestPersonList(1, circleCode,  myHandler);
    } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
      // Only the local user-info cache is consulted; if the user is not cached, just the add
      // button is shown.
      UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(mTargetId);
      if (userInfo != null)
        mUserInfoList.add(userInfo);
      Message message = new Message();
      message.what = PREPARE_LIST;
      message.obj = mUserInfoList;
      getHandler().sendMessage(message);
    }
  }

  /**
   * Builds a group name from the names of up to three leading members, comma-joined, and pushes it
   * to the server, the group cache, the event bus and the activity title; for example members A,
   * B, C, D give "A,B,C", and A followed by the add placeholder gives "A".
   */
  private void updateGroup() {
    StringBuffer userNames = new StringBuffer();
    List<UserInfo> members = (List<UserInfo>) mAdapter.getDataList();
    LogUtils.d("list ==============" + members);
    if (members != null) {
      LogUtils.d("list.size() ==============" + members.size());
      // the group name is made of at most the first three members, stopping at the add/delete buttons
      for (int i = 0; i < members.size() && i <= 2
          && !TextUtils.equals(members.get(i).getUserId(), "RongAddBtn")
          && !TextUtils.equals(members.get(i).getUserId(), "RongDelBtn"); i++) {
        if (userNames.length() > 0) {
          userNames.append(",");
        }
        userNames.append(members.get(i).getName());
      }
    }
    LogUtils.d("userNames ==============" + userNames.toString());
    // An id that is null or only one character long yields an empty circle code rather than an
    // exception.
    String circleCode = mTargetId != null && mTargetId.length() > 1 ? mTargetId.substring(1, mTargetId.length()) : "";
    GroupApi.getInstance().updateCommunity(circleCode, userNames.toString(), null, myHandler);
    // The cached group is renamed only when it is already in the cache, so a missing entry is not
    // created here.
    Group group = RongContext.getInstance().getGroupInfoFromCache(mTargetId);
    LogUtils.d("group ==============" + group);
    if (group != null) {
      LogUtils.d("group refresh");
      group.setName(userNames.toString());
      RongIM.getInstance().refreshGroupInfoCache(group);
    }
    EventBusHolder.getInstance().post(new ValueHolder(userNames.toString()));
    // The title view belongs to the host activity and may be absent, hence the null check.
    TextView titleView = (TextView) mActivity.findViewById(R.id.add_member_title);
    if (titleView != null) {
      titleView.setText(userNames.toString());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.rc_fragment_conversation_member_list, null);
    mGridList = (GridView) findViewById(contentView, R.id.rc_conversation_member);
    mContactsAll = (TextView) findViewById(contentView, R.id.tv_group_member_all);
    // Only group conversations open the full member list, and the request code 0 result reloads
    // the grid in onActivityResult.
    mContactsAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mConversationType == Conversation.ConversationType.GROUP) {
          if (mTargetId != null) {
            Intent intent1 = new Intent(mActivity, GroupMemberActivity.class);
            intent1.putExtra("circleCode", mTargetId.substring(1, mTargetId.length()));
            intent1.setAction("intent.action.from.conversation.set");
            startActivityForResult(intent1, TO_GROUP_MEMBER_REQUEST);
          }
        }
      }
    });
    mContactDivider = findViewById(contentView, R.id.contact_divider);
    return contentView;
  }

  /**
   * Registration comes first so onEventMainThread receives UserInfo updates for as long as the
   * fragment lives, and onDestroy unregisters it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RongContext.getInstance().getEventBus().register(this);
    mActivity = getActivity();
    if (getActivity() != null) {
      Intent intent = getActivity().getIntent();
      if (intent.getData() != null) {
        // The last path segment is upper-cased to match the enum name, for example
        // ".../group?targetId=B42" gives GROUP with target "B42"; a segment that names no type
        // makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ENGLISH));
        mTargetId = intent.getData().getQueryParameter("targetId");
      }
    }
    // The adapter is created before the client check so onViewCreated can always attach it, even
    // when loading is skipped because the IM client is not ready.
    mAdapter = new MemberGridAdapter(getActivity());
    if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
      return;
    }
    initData();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mGridList.setAdapter(mAdapter);
    mGridList.setOnItemClickListener(this);

  }

  @Override
  public void onDestroy() {
    RongContext.getInstance().getEventBus().unregister(this);
    super.onDestroy();
  }

  /**
   * Reloads the members when the UI is restored.
   */
  @Override
  public void onRestoreUI() {
    initData();
  }

  @Override
  public boolean onBackPressed() {
    // Returning false leaves the back press to the host.
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
    // -1 is Activity.RESULT_OK; cancelled results do nothing, not even the call to super.
    if (resultCode == -1) {

      // Request code 0 covers both the full member list and the delete screen; the returned
      // "content" text is posted as a group notification, and the grid is reloaded.
      if (requestCode == 0) {
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
          String content = "";
          if (imageReturnIntent != null) {
            content = imageReturnIntent.getStringExtra("content");
          }
          InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(content);
          RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, mTargetId, informationNotificationMessage, null, null, null, null);
        }
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
          initData();
        }

      }
      // Request code 1 is the add screen; in a group it behaves like code 0, while in a private
      // chat the picked users form a new group chat.
      if (requestCode == 1) {
        if (mConversationType == Conversation.ConversationType.GROUP) {

          if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            String content = "";
            if (imageReturnIntent != null) {
              content = imageReturnIntent.getStringExtra("content");
            }
            InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(content);
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, mTargetId, informationNotificationMessage, null, null, null, null);
          }
          if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            initData();
          }
        } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
          String targetIds = "";
          String userIds = "";
          String text="";
          if (imageReturnIntent != null) {
            targetIds = imageReturnIntent.getStringExtra("groupId");
            userIds = imageReturnIntent.getStringExtra("title");
            text = imageReturnIntent.getStringExtra("text");
          }
          if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            // The returned "text" names who joined, for example "A,B" gives "A,B加入了群聊", and it is
            // sent to the new group id with the same "B" prefix that initData strips.
            String content=text+"加入了群聊";
            InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(content);
            RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, "B" + targetIds, informationNotificationMessage, null, null, null, null);
          }
          if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            // The private conversation is removed and the new group chat opened, using the "title"
            // extra as its title; the host activity then finishes with RESULT_OK.
            RongIM.getInstance().getRongIMClient().removeConversation(mConversationType, mTargetId);
            RongIM.getInstance().startGroupChat(mActivity, "B" + targetIds, userIds);
          }
          if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
          }
        }
      }
      super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }
  }


  @Override
  public boolean handleMessage(Message message) {
    // Every message returns true, including codes not listed here.
    switch (message.what) {
      case REMOVE_ITEM:
        int index = (int) message.obj;
        mAdapter.removeItem(index);
        mAdapter.notifyDataSetChanged();
        break;
      case PREPARE_LIST:
        // A fresh list is filled so that appending the placeholders never changes mUserInfoList;
        // for example three members and an admin viewer give five items: three members, add,
        // delete.
        List<UserInfo> userInfoList = new ArrayList<>();
        List<UserInfo> menberList = (List<UserInfo>) message.obj;
        for (int i = 0; i < menberList.size(); i++) {
          UserInfo userInfo = menberList.get(i);
          LogUtils.d("name =============" + userInfo.getName());
          userInfoList.add(userInfo);

        }
        UserInfo userInfo = null;
        // The add placeholder is always appended, and onItemClick recognises it by its user id.
        userInfo = new UserInfo("RongAddBtn", null, (Uri) null);
        userInfoList.add(userInfo);

        String currentUserCode = WorkApp.getUserCode();
        // The delete placeholder appears only in a group whose admin code equals the current
        // user's code.
        if (mAdapter.getAdminCode() != null && mConversationType.equals(Conversation.ConversationType.GROUP) && currentUserCode.equals(mAdapter.getAdminCode())) {
          UserInfo userInfo2 = new UserInfo("RongDelBtn", null, (Uri) null);
          userInfoList.add(userInfo2);
        }
        mAdapter.clear();
        mAdapter.addItems(userInfoList);
        mAdapter.notifyDataSetChanged();
    }
    return true;
  }

  /**
   * Called on the main thread with updated user info; each matching grid item gets the new name
   * and portrait, and its on-screen view is rebound in place. The child index is the position
   * minus the first visible position.
   */
  public void onEventMainThread(UserInfo event) {
    int count = mAdapter.getCount();
    for (int i = 0; i < count; i++) {
      UserInfo userInfo = mAdapter.getItem(i);
      if (event.getUserId().equals(userInfo.getUserId())) {
        userInfo.setName(event.getName());
        userInfo.setPortraitUri(event.getPortraitUri());
        mAdapter.getView(i, mGridList.getChildAt(i - mGridList.getFirstVisiblePosition()), mGridList);
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    // Only the two placeholder ids start anything; clicks on real members are ignored.
    UserInfo info = mAdapter.getItem(position);
    if (info.getUserId().equals("RongDelBtn")){
      String circleCode = mTargetId != null ? mTargetId.substring(1, mTargetId.length()) : "";
      Intent intent3 = new Intent(mActivity, ContactsDeleteActivity.class);
      intent3.putExtra("circleCode", circleCode);
      // Uses request code 0, so a successful delete posts the returned notification and reloads.
      startActivityForResult(intent3, TO_DELETE_CONTACTS_REQUEST);
    }else if(info.getUserId().equals("RongAddBtn")){
      Intent intent2 = new Intent(mActivity, ContactsAddActivity.class);
      // A group gets the add-member action with its stripped id, and a private chat gets the
      // create-group action, whose result is handled in the PRIVATE branch of onActivityResult.
      if (mConversationType == Conversation.ConversationType.GROUP) {
        intent2.setAction("intent.action.group.add.member");
        String groupId = mTargetId != null ? mTargetId.substring(1, mTargetId.length()) : "";
        intent2.putExtra("groupId", groupId);
      }else{
        intent2.setAction("intent.action.group.create");
      }
      // The ids of every adapter item are passed as "members" to the picker, and a null list sends
      // null.
      List<UserInfo> members = (List<UserInfo>) mAdapter.getDataList();
      LogUtils.d("list==============================" + members);
      String[] mMembers = null;
      if (members != null) {
        mMembers = new String[members.size()];
        for (int i = 0; i < members.size(); i++) {
          mMembers[i] = members.get(i).getUserId();
        }
      }
      LogUtils.d("mMembers==============================" + mMembers);
      intent2.putExtra("members", mMembers);
      startActivityForResult(intent2, TO_ADD_GROUP_MEMBER_REQUEST);
    }

  }
}
