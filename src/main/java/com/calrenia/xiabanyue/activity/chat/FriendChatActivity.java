/*
 * Runs a one-to-one chat screen between the logged-in user and one friend, keyed by a conversation
 * code made from both user codes. History is paged from the local database into a ChatAdapter by
 * background tasks: the first page loads at startup and older pages load on each pull-to-refresh.
 * Each outgoing message builds a detail record and a conversation-list record, saves both locally,
 * appends the detail to the adapter, sends its JSON over RongIM, and broadcasts a list-change
 * action. Incoming messages for this conversation arrive through a registered broadcast receiver,
 * and clicks on message bubbles open previews, play voice clips, or open circle and radar screens.
 */
package com.calrenia.xiabanyue.activity.chat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.actionbar.Action;
import com.calrenia.xiabanyue.actionbar.ActionBar;
import com.calrenia.xiabanyue.actionbar.ActionItem;
import com.calrenia.xiabanyue.activity.LauchActivity;
import com.calrenia.xiabanyue.activity.chat.pilin.ChatAdapter;
import com.calrenia.xiabanyue.activity.chat.pilin.ChatMessageClickListener;
import com.calrenia.xiabanyue.activity.chat.voice.MediaManager;
import com.calrenia.xiabanyue.activity.circle.CircleCardActivity;
import com.calrenia.xiabanyue.activity.circle.CircleInfoActivity;
import com.calrenia.xiabanyue.activity.zone.SendGiftActivity;
import com.calrenia.xiabanyue.activity.zone.UserZoneActivity;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.fragment.RadarDialogFragment;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.FriendsModel;
import com.calrenia.xiabanyue.model.GiftModel;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.photo.PhotoBucketActivity;
import com.calrenia.xiabanyue.photo.PhotoModel;
import com.calrenia.xiabanyue.photo.PhotoPreviewActivity;
import com.calrenia.xiabanyue.photo.PhotoResult;
import com.calrenia.xiabanyue.rong.RongImUtils;
import com.calrenia.xiabanyue.utils.DLog;
import com.calrenia.xiabanyue.utils.IntentCom;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.ToastUtil;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshBase;
import com.calrenia.xiabanyue.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.peace.help.utils.AlertUtils;
import com.peace.utils.view.annotation.ViewInject;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 聊天页面
 */
public class FriendChatActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Request codes that onActivityResult uses to tell apart album, gift and card results; camera
	 * results are never handled there.
	 */
	private static final int TO_CAMERA_REQUEST_CODE = 0;

	private static final int TO_ALBUM_REQUEST_CODE = 1;

	private static final int TO_GIFT_REQUEST_CODE = 2;

	private static final int TO_CARD_REQUEST_CODE = 3;

	/**
	 * Number of rows each history query fetches; getMessageList uses the adapter's current count
	 * as the offset.
	 */
	private static final int pageSize = 20;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;

	@ViewInject(R.id.actionbar)
	private ActionBar actionbar;

	/**
	 * 好友对象
	 */
	private FriendsModel friendObject;

	/**
	 * Conversation key: the login user code followed by the friend code. initData sets it, and
	 * queries, the read-status update and the receiver filter all use it.
	 */
	private String messageCode = "";

	/**
	 * 登陆用户对象
	 */
	private UserObject loginUserObject;

	private ChatAdapter chatListAdapter;

	/**
	 * Input panel fragment; its callback drives every send path, and it gets the first chance to
	 * handle the back key.
	 */
	private SendMessageFragment sendMessageView;

	/**
	 * Registered in initData and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private NewMsgReceiver receiver;

	/**
	 * Full-screen overlay added by createFloatView; startAnimation removes it from mWindowManager
	 * when the last animation ends.
	 */
	private LinearLayout mFloatLayout;

	private WindowManager mWindowManager;

	@Override
	protected int getCotentView() {
		return R.layout.activity_friend_chat;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stops any voice clip that is playing so audio does not keep going after the screen leaves
	 * the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MediaManager.release();
	}

	/**
	 * Releases audio and the receiver, then marks this conversation read in the database before
	 * broadcasting that the message list and unread count changed, so other screens that react see
	 * the updated read state.
	 */
	@Override
	public void onDestroy() {
		MediaManager.release();
		unregisterReceiver(receiver);
		updateMessageReadStatus(messageCode);
		Intent intent = new Intent("com.peace.work.messagelist.change");
		sendBroadcast(intent);
		Intent intentNew = new Intent("intent.action.update.msg.count");
		sendBroadcast(intentNew);
		super.onDestroy();
	}

	/**
	 * Must run before initView, which reads friendObject for the title and uses messageCode for
	 * queries; the intent is expected to carry a FriendsModel.
	 */
	@Override
	protected void initData() {
		loginUserObject = WorkApp.getLoginUserObject();
		friendObject = (FriendsModel) getIntent().getSerializableExtra(
				IntentCom.Intent_Friend_Object);
		// For example, user code "100" and friend code "200" give "100200", the same value every
		// send method writes as messageId and messageCode.
		messageCode = String.valueOf(loginUserObject.getUserCode())
				+ friendObject.getFriendCode();
		receiver = new NewMsgReceiver();
		rigstReceiver(receiver);
	}

	@Override
	protected void initView() {
		actionbar.setLabel(friendObject.getName());
		actionbar.setHomeAction(new ActionItem(
				R.drawable.actionbar_back_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));
		actionbar.addAction(new ActionItem(Action.ActionMode.Image,
				R.drawable.actionbar_friend_chat_user, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(FriendChatActivity.this,
								UserZoneActivity.class);
						i.putExtra("userCode", friendObject.getFriendCode());
						startActivity(i);
					}
				}));
		// The fragment comes from the layout, so it exists by the time initView runs and can take
		// the callback right away.
		sendMessageView = (SendMessageFragment) getSupportFragmentManager().findFragmentById(R.id.send_message_fragment);
		sendMessageView.setSendMessageCallBack(sendMessageCallBack);
		chatListAdapter = new ChatAdapter(this);
		chatListAdapter.setChatMessageClickListener(chatMessageClickListener);
		// ALWAYS_SCROLL keeps the list pinned to the newest row whenever the adapter changes, so
		// the first page opens at the bottom.
		listView.getRefreshableView().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setAdapter(chatListAdapter);
		// Loads the first page; the adapter is still empty, so the offset is 0.
		new LoadDataTask().execute();
	}

	/**
	 * Switches to NORMAL transcript mode so inserting older rows does not jump the list to the
	 * bottom, then fetches the next page at the current offset.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		listView.getRefreshableView().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_NORMAL);
		new LoadDataTask().execute();
	}

	/**
	 * Queries the database off the main thread and hands the page to the adapter on the main
	 * thread; the refresh spinner is stopped even when the result is null.
	 */
	private class LoadDataTask extends
			AsyncTask<String, Integer, List<MessageDetailModel>> {

		@Override
		protected List<MessageDetailModel> doInBackground(String... params) {
			return getMessageList();
		}

		@Override
		protected void onPostExecute(List<MessageDetailModel> result) {
			listView.onRefreshComplete();
			if (result != null) {
				// Reverses the page order in place before insertList adds it to the adapter.
				Collections.reverse(result);
				chatListAdapter.insertList(result);
				chatListAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Offset equals the rows already shown, so after a first page of 20 the next pull asks for
	 * rows 20 through 39 of this conversation.
	 */
	private List<MessageDetailModel> getMessageList() {
		int offset = chatListAdapter.getCount();
		return Database.getInstance(WorkApp.workApp).queryAll(
				MessageDetailModel.class, messageCode, pageSize, offset);
	}

	/**
	 * Returns the whole file as Base64 text, or an empty string when the file is missing or
	 * reading fails; a missing file also shows a toast.
	 */
	public String readFile(String filePath) {
		try {
			File file = new File(filePath);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized from file.length(), so the cast limits this to files under 2 GB,
			// and one read call fills it.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			// Base64.DEFAULT wraps its output with line breaks; the text becomes the message's
			// fileContent.
			return android.util.Base64.encodeToString(buffer,
					android.util.Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			ToastUtil.showToast(this, "文件不存在或者已丢失");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, so callers get an empty string instead of an
		// exception.
		return "";
	}

	/** 更新该会话消息的已读状态 */
	public void updateMessageReadStatus(String messageCode) {
		// Passes the conversation code to Database.update; onDestroy calls this with messageCode
		// when the screen closes.
		Database.getInstance(WorkApp.workApp).update(messageCode);
	}

	/**
	 * Listens for the same action that sendLeer broadcasts, so this screen receives its own wink
	 * messages as well as ones sent from elsewhere.
	 */
	private void rigstReceiver(BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.peace.work.messagechat.change");
		registerReceiver(receiver, filter);
	}

	/**
	 * Appends a delivered MessageDetailModel to the list when its conversation id matches this
	 * screen.
	 */
	class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MessageDetailModel msg = (MessageDetailModel) intent.getSerializableExtra("data");
			// Messages for other conversations are ignored; a missing "data" extra gives null and
			// is skipped.
			if (msg != null && msg.getMessageId().equals(messageCode)) {
				// 只要消息到了，就更新消息
				updateMessageData(msg);
				msg.getContentType();
			}
		}
	}


	/**
	 * 发送文本
	 * 
	 * @param msg
	 */
	private void sendText(String msg) {
		// Every send method follows the same order: save the list entry, save the detail (which
		// sets its row id), show it, serialize it, send it, broadcast. The id is therefore set
		// before toJson and is part of the JSON sent.
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setMessage(msg);
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		// The detail record and the list record get the same content type, 2 for text here, so
		// both views agree on the message kind.
		msgDetailModel.setContentType(2);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());

		// Conversation-list row for this chat; the recipient gets only the detail JSON, as the
		// existing comment notes.
		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setMessageType(1);
		messageListModel.setContent(msg);
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		messageListModel.setContentType(2);
		messageListModel.setReceiveTime(System.currentTimeMillis());

		// 保存messageListmodel
		saveMessageListModel(messageListModel);

		// 保存
		saveMessageDetailModel(msgDetailModel);

		// 更新本地数据
		updateMessageData(msgDetailModel);

		// 其他用户收到的数据 只有messageDetailmodel对象
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		// Tells the conversation list to reload; sendMessageCallBack sends this action a second
		// time after text messages.
		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);
	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 * @param bitmapString
	 */
	private void sendPicture(String filePath, String bitmapString) {
		// Builds a picture message whose fileContent is the encoded bitmap string from
		// ImageLoadTask and whose filePath is the local image path used for preview.
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setMessage("[图片]");
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		msgDetailModel.setContentType(0);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		// The encoded image goes into the JSON sent over RongIM, so the recipient gets the picture
		// data inline.
		msgDetailModel.setFileContent(bitmapString);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());
		msgDetailModel.setFilePath(filePath);
		// Keeps the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg"; with no slash,
		// lastIndexOf returns -1, the start index is 0 and the whole path is kept.
		msgDetailModel.setFileName(filePath.substring(
				filePath.lastIndexOf("/") + 1, filePath.length()));

		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setContent("[图片]");
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setMessageType(1);
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		messageListModel.setContentType(0);
		messageListModel.setReceiveTime(System.currentTimeMillis());

		// 保存messageListmodel
		saveMessageListModel(messageListModel);

		// 保存
		saveMessageDetailModel(msgDetailModel);

		// 更新本地数据
		updateMessageData(msgDetailModel);

		// 其他用户收到的数据 只有messageDetailmodel对象
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);
	}

	/**
	 * 发送语音
	 * 
	 * @param filePath
	 * @param time
	 */
	private void sendAudio(String filePath, int time) {
		// Voice message: the recording is read from disk and inlined as Base64, and the clip
		// length is stored with it.
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setMessage("[语音]");
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		msgDetailModel.setContentType(1);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		// Duration is stored as a string of the int passed by the record callback.
		msgDetailModel.setDuration(String.valueOf(time));
		msgDetailModel.setMessageTitle(loginUserObject.getName());
		msgDetailModel.setMessageUrl(loginUserObject.getHeadUrl());
		// If readFile fails, fileContent becomes an empty string and the message is still saved
		// and sent.
		msgDetailModel.setFileContent(readFile(filePath));
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());
		msgDetailModel.setFilePath(filePath);
		msgDetailModel.setFileName(filePath.substring(
				filePath.lastIndexOf("/") + 1, filePath.length()));

		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setMessageType(1);
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		messageListModel.setContentType(1);
		messageListModel.setContent("[语音]");
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setReceiveTime(System.currentTimeMillis());

		// 保存messageListmodel
		saveMessageListModel(messageListModel);

		// 保存数据
		saveMessageDetailModel(msgDetailModel);

		// 更新本地数据
		updateMessageData(msgDetailModel);

		// 其他用户收到的数据
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);
	}

	/**
	 * 发送礼物
	 */
	private void sendGift(String path) {
		// The path argument is the gift code from SendGiftActivity's result; it fills both
		// filePath and fileName.
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setMessage("[礼物]");
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		msgDetailModel.setContentType(7);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());
		// Gift messages carry no file; the code is stored in the file fields for the bubble to
		// use.
		msgDetailModel.setFilePath(path);
		msgDetailModel.setFileName(path);

		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setContent("[礼物]");
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setMessageType(1);
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		messageListModel.setContentType(7);
		messageListModel.setReceiveTime(System.currentTimeMillis());

		// 保存messageListmodel
		saveMessageListModel(messageListModel);

		// 保存
		saveMessageDetailModel(msgDetailModel);

		// 更新本地数据
		updateMessageData(msgDetailModel);

		// 其他用户收到的数据 只有messageDetailmodel对象
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);
	}

	/**
	 * 发送名片
	 */
	private void sendCard(String cardId, String cardAvatar, String cardName) {
		// A circle card reuses the file fields: filePath holds the avatar URL, fileName the
		// community code, and fileContent the circle name.
		String message = "[圈名片]";
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setMessage(message);
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		msgDetailModel.setContentType(11);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());
		// onCardMessageClick reads fileName back as communityCode, so the card id and fileName
		// must stay matched.
		msgDetailModel.setFilePath(cardAvatar);
		msgDetailModel.setFileName(cardId);
		msgDetailModel.setFileContent(cardName);

		MessageListModel messageListModel = new MessageListModel();
		messageListModel.setCurrentUserCode(loginUserObject.getUserCode());
		messageListModel.setContent(message);
		messageListModel.setUser_id(friendObject.getFriendCode());
		messageListModel.setMessageType(1);
		messageListModel.setMessageUrl(friendObject.getHeadImg());
		messageListModel.setMessageName(friendObject.getName());
		messageListModel.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		messageListModel.setContentType(11);
		messageListModel.setReceiveTime(System.currentTimeMillis());

		// 保存messageListmodel
		saveMessageListModel(messageListModel);

		// 保存
		saveMessageDetailModel(msgDetailModel);

		// 更新本地数据
		updateMessageData(msgDetailModel);

		// 其他用户收到的数据
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);
	}

	/**
	 * 发送媚眼
	 */
	private void sendLeer() {
		// Unlike the other send methods, this one sends first, then changes the text to the
		// sender's wording, saves both records without taking back the row id, and shows the
		// message through its own broadcast instead of calling updateMessageData.
		MessageDetailModel msgDetailModel = new MessageDetailModel();
		String message = loginUserObject.getName() + "向您抛了一个媚眼";

		msgDetailModel.setSendTime(System.currentTimeMillis());
		msgDetailModel.setCurrentUserCode(loginUserObject.getUserCode());
		msgDetailModel.setMessage(message);
		msgDetailModel.setMessageId(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		msgDetailModel.setContentType(3);
		msgDetailModel.setIsRead(1);
		// 群聊 或者单聊
		msgDetailModel.setChatType(1);
		msgDetailModel.setSendId(loginUserObject.getUserCode());
		msgDetailModel.setStatus(0);
		msgDetailModel.setMessageTitle(friendObject.getName());
		msgDetailModel.setMessageUrl(friendObject.getHeadImg());
		msgDetailModel.setSendName(loginUserObject.getName());
		msgDetailModel.setSendUrl(loginUserObject.getHeadUrl());

		MessageListModel entity = new MessageListModel();
		entity.setCurrentUserCode(loginUserObject.getUserCode());
		entity.setMessageType(1);
		entity.setContent(message);
		entity.setUser_id(friendObject.getFriendCode());
		entity.setMessageUrl(friendObject.getHeadImg());
		entity.setMessageName(friendObject.getName());
		entity.setMessageCode(loginUserObject.getUserCode()
				+ friendObject.getFriendCode());
		entity.setContentType(3);
		entity.setReceiveTime(System.currentTimeMillis());

		// 其他用户收到的数据
		String data = new Gson().toJson(msgDetailModel);

		// 发送数据
		RongImUtils.sendMsg(RongIMClient.ConversationType.PRIVATE,
				friendObject.getFriendCode(), data);

		// The JSON was built before this point, so the friend gets the first text and only the
		// local copies store this second one.
		message = "您向" + friendObject.getName() + "抛了一个媚眼";
		msgDetailModel.setMessage(message);
		entity.setContent(message);
		// The messageId equals messageCode, so when NewMsgReceiver gets the broadcast below it
		// passes the filter and appends the message.
		Database.getInstance(this).save(msgDetailModel);
		Database.getInstance(this).save(entity);

		Intent messageListChangeIntent = new Intent(
				"com.peace.work.messagelist.change");
		sendBroadcast(messageListChangeIntent);

		// This intent goes to this activity's own NewMsgReceiver, which adds the wink to the list.
		Intent intentSelf = new Intent("com.peace.work.messagechat.change");
		intentSelf.putExtra("data", msgDetailModel);
		sendBroadcast(intentSelf);
	}

	/**
	 * Writes the detail row and copies the returned row id into the model; the long id is cast to
	 * int.
	 */
	private void saveMessageDetailModel(MessageDetailModel msgDetailModel) {
		long id = Database.getInstance(this).save(msgDetailModel);
		msgDetailModel.setId((int) id);
	}

	private void saveMessageListModel(MessageListModel messageListModel) {
		Database.getInstance(this).save(messageListModel);
	}

	/**
	 * Switches back to ALWAYS_SCROLL, which a pull-to-refresh may have turned off, so a new
	 * message scrolls the list to the bottom.
	 */
	public void updateMessageData(MessageDetailModel messageDetailModel) {
		listView.getRefreshableView().setTranscriptMode(
				ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatListAdapter.addItem(messageDetailModel);
		chatListAdapter.notifyDataSetChanged();
	}

	/**
	 * Routes input-panel actions: text, wink and voice are sent at once, while album, gift and
	 * card open another screen and finish in onActivityResult.
	 */
	private SendMessageCallBack sendMessageCallBack = new SendMessageCallBack() {
		@Override
		public void onClickBtnSend(String msg) {
			sendText(msg);
			Intent intent = new Intent("com.peace.work.messagelist.change");
			sendBroadcast(intent);
		}

		@Override
		public void onClickBtnAlbum() {
			Intent i = new Intent(FriendChatActivity.this,
					PhotoBucketActivity.class);
			i.setAction("intent.action.photo.chat");
			startActivityForResult(i, TO_ALBUM_REQUEST_CODE);
		}

		@Override
		public void OnclickBtnLeer() {
			sendLeer();
		}
		
		@Override
		public void OnclickBtnGift() {
			// Gifting is blocked when the friend code equals the login user's code, meaning a chat
			// with oneself.
			if(!TextUtils.equals(loginUserObject.getUserCode(), friendObject.getFriendCode())){
				Intent i = new Intent();
				i.putExtra(IntentCom.Intent_FRIEND_CODE,
						friendObject.getFriendCode());
				i.setClass(FriendChatActivity.this, SendGiftActivity.class);
				startActivityForResult(i, TO_GIFT_REQUEST_CODE);
			}else{
				AlertUtils.showToast(FriendChatActivity.this, "不能给自己送礼物哦！");
			}
		}
		

		@Override
		public void OnclickBtnCard() {
			Intent i = new Intent(FriendChatActivity.this,
					CircleCardActivity.class);
			startActivityForResult(i, TO_CARD_REQUEST_CODE);
		}

		@Override
		public void onClickBtnRecord(String path, int time) {
			sendAudio(path, time);
		}
	};

	/**
	 * Handles bubble clicks; the anonymous class holds lastClickView so voice playback can switch
	 * between bubbles.
	 */
	private ChatMessageClickListener chatMessageClickListener = new ChatMessageClickListener() {

		// Bubble whose voice clip was started last, or null before any clip has played.
		private View lastClickView = null;

		@Override
		public void onTextMessageClick(MessageDetailModel messageDetailModel) {
		}

		@Override
		public void onImageMessageClick(MessageDetailModel messageDetailModel) {
			String[] urls = { "file://" + messageDetailModel.getFilePath() };
			Intent intent = new Intent(FriendChatActivity.this,
					PhotoPreviewActivity.class);
			intent.putExtra("urls", urls);
			startActivity(intent);
		}

		@Override
		public void onGiftMessageClick(MessageDetailModel messageDetailModel) {

		}

		@Override
		public void onVoiceMessageClick(final View view,
				final MessageDetailModel messageDetailModel) {
			// Clicking the bubble that is playing stops playback, resets its icon and returns, so
			// a second tap works as a stop toggle.
			if (lastClickView != null) {
				if (lastClickView == view) {
					if (MediaManager.isPlaying()) {
						MediaManager.release();
						ImageView mVoice = (ImageView) lastClickView
								.findViewById(R.id.img_voice);
						if (messageDetailModel.getDirection() == 1) {
							mVoice.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
						} else {
							mVoice.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
						}
						return;
					}
				} else {
					// Clicking a different bubble stops the previous clip and resets the earlier
					// bubble's icon before the new clip starts.
					MediaManager.release();
					ImageView mVoice2 = (ImageView) lastClickView
							.findViewById(R.id.img_voice);
					if (messageDetailModel.getDirection() == 1) {
						mVoice2.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
					} else {
						mVoice2.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
					}
				}
			}
			final ImageView mVoice = (ImageView) view
					.findViewById(R.id.img_voice);
			// Direction 1 uses the receive animation and other directions the send animation;
			// setImageResource with an animation list produces an AnimationDrawable, which the
			// cast below needs.
			if (messageDetailModel.getDirection() == 1) {
				mVoice.setImageResource(R.anim.animation_rec_list);
			} else {
				mVoice.setImageResource(R.anim.animation_send_list);
			}
			AnimationDrawable animationDrawable = (AnimationDrawable) mVoice
					.getDrawable();
			// The animation loops until the completion listener replaces it with the still icon.
			animationDrawable.setOneShot(false);
			animationDrawable.start();
			DLog.d("debug",
					"filePath = " + messageDetailModel.getFilePath());
			// Playback runs from the local filePath; the icon is reset only on natural completion,
			// while a stop through release resets it in the branches above.
			MediaManager.playSound(messageDetailModel.getFilePath(),
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (messageDetailModel.getDirection() == 1) {
								mVoice.setImageResource(R.drawable.qvip_bubble_aio_ptt_action_l_3);
							} else {
								mVoice.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
							}
						}
					});
			// Recorded after playback starts, so the next click can compare against this bubble.
			lastClickView = view;
		}

		@Override
		public void onAppointmentMessageClick(
				MessageDetailModel messageDetailModel) {
			// Opens a radar dialog for the message's sender, passing its send id.
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			RadarDialogFragment fragment = RadarDialogFragment
					.newInstance(messageDetailModel.getSendId());
			fragment.show(ft, "dialog");
		}

		@Override
		public void onCardMessageClick(MessageDetailModel messageDetailModel) {
			Intent intent = new Intent(FriendChatActivity.this,
					CircleInfoActivity.class);
			// The card's community code was stored in fileName by sendCard.
			intent.putExtra("communityCode", messageDetailModel.getFileName());
			startActivity(intent);
		}

		// Builds a full-screen overlay with three images from the resource named by strpath and
		// starts one falling animation per image; an empty strpath leaves the layout's own images.
		public void createFloatView(String strpath) {
			DLog.d("debug", "创建悬浮窗=========================");
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			mWindowManager = (WindowManager) getSystemService("window");
			// A system-alert window type draws above other apps and needs the overlay permission.
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 设置window type
			wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// 设置悬浮窗的位置和长宽
			wmParams.x = 0;
			wmParams.y = 0;
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater = LayoutInflater.from(FriendChatActivity.this);
			mFloatLayout = (LinearLayout) inflater.inflate(
					R.layout.activity_gift_animator, null);

			mFloatLayout.setFocusable(true);
			mFloatLayout.requestFocus();
			final ImageView img1 = (ImageView) mFloatLayout
					.findViewById(R.id.img1);
			final ImageView img2 = (ImageView) mFloatLayout
					.findViewById(R.id.img2);
			final ImageView img3 = (ImageView) mFloatLayout
					.findViewById(R.id.img3);

			if (!TextUtils.isEmpty(strpath)) {
				img1.setImageResource(MethodUtil.getResource(FriendChatActivity.this, strpath));
				img2.setImageResource(MethodUtil.getResource(FriendChatActivity.this, strpath));
				img3.setImageResource(MethodUtil.getResource(FriendChatActivity.this, strpath));
			} 

			// The overlay must be added before the animations start, because the last one removes
			// it from the same WindowManager.
			mWindowManager.addView(mFloatLayout, wmParams);
			mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The third argument marks each animator; only type 3 removes the overlay when it
			// ends.
			startAnimation(img1, 100, 1);
			startAnimation(img2, 300, 2);
			startAnimation(img3, 100, 3);
		}

		// Moves the view down from its start to the full display height in pixels, writing each
		// animated value into translationY.
		private void startAnimation(final View view, int time, final int type) {
			view.setVisibility(View.VISIBLE);
			// The end value is the screen height, so each image travels from its layout position
			// to one screen height below it.
			final ValueAnimator animator = ValueAnimator.ofFloat(0,
					getResources().getDisplayMetrics().heightPixels);
			animator.setTarget(view);
			animator.setDuration(2000).start();
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setRepeatCount(2);
			animator.setStartDelay(time);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 最后一个动画结束时移除悬浮窗
					if (type == 3) {
						// Removal errors, such as a view no longer attached, are caught and logged
						// so the animation callback does not crash.
						try {
							if (mFloatLayout != null) {
								mWindowManager.removeView(mFloatLayout);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// ofFloat yields Float values, so this cast matches the animator's type.
						view.setTranslationY((Float) animation.getAnimatedValue());
					}
				});
		}
	};

	/**
	 * Only RESULT_OK is handled; a cancelled picker, gift or card screen sends nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_ALBUM_REQUEST_CODE) {
				// A single pick returns its path in the intent; a null intent means the selection
				// is in the shared PhotoResult.result array.
				if (data != null) {
					 String path = data.getStringExtra("path");
					 new ImageLoadTask(path).execute();
				} else {
					// Each selected photo starts its own ImageLoadTask, so several photos become
					// separate picture messages, sent in whatever order the tasks finish.
					SparseArray<PhotoModel> sparseArray = PhotoResult.result;
					for (int i = 0; i < sparseArray.size(); i++) {
						PhotoModel photoModel = sparseArray.valueAt(i);
						new ImageLoadTask(photoModel.getImagePath()).execute();
                     }
				}
			} else if (requestCode == TO_GIFT_REQUEST_CODE) {
				// The gift branch reads from data without a null check, so SendGiftActivity must
				// return an intent with RESULT_OK.
				GiftModel giftModel = (GiftModel) data
						.getSerializableExtra(IntentCom.Intent_GIFT_OBJECT);
				if (giftModel != null) {
					sendGift(giftModel.getGiftCode());
				}
			} else if (requestCode == TO_CARD_REQUEST_CODE) {
				// The card picker must return a CircleObject; its code, picture URL and name
				// become the card fields.
				CircleObject circleObject = (CircleObject) data
						.getSerializableExtra(IntentCom.Intent_CIRCLE_OBJECT);
				if (circleObject != null) {
					sendCard(circleObject.getCommunityCode(),
							circleObject.getPicUrl(), circleObject.getName());
				}
			}
		}
	}

	/**
	 * The input fragment gets first refusal, and the screen closes only when it reports the key
	 * was not used.
	 */
	@Override
	public void onBackPressed() {
		// A true return means the fragment consumed the key, so the activity stays open.
		if (!sendMessageView.onBackPressed()) {
			String homeActivityName = "com.calrenia.xiabanyue.activity.home.HomeActivity";
			// 如果主页未运行则先启动应用
			if (!MethodUtil.isActivityRunning(getApplication(),homeActivityName)) {
				// Starts the launch screen when the home activity is not running, so leaving the
				// chat opened directly does not leave the app with no screen behind it.
				startActivity(new Intent(FriendChatActivity.this,
						LauchActivity.class));
			}
			super.onBackPressed();
		}
	}

	/**
	 * Decodes the picked image off the main thread, then on the main thread encodes it to a string
	 * and sends it as a picture message.
	 */
	private class ImageLoadTask extends AsyncTask<String, Integer, Object> {
		private String path;

		public ImageLoadTask(String path) {
			super();
			this.path = path;
		}

		@Override
		protected Object doInBackground(String... params) {
			// The path comes from the constructor; the execute arguments are not used.
			return MethodUtil.getimage(path);
		}

		@Override
		protected void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			if (bitmap != null) {
				// The bitmap is encoded before sending, and a null decode result sends nothing.
				sendPicture(path, MethodUtil.bitmaptoString(bitmap));
				// Only the encoded string is kept after sending, so the bitmap is recycled to free
				// its pixel memory.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
}
