/*
 * Keeps a RongIMClient connection for the logged-in user and turns each incoming message into
 * local database rows, app broadcasts and, when the app is in the background, a status
 * notification. onStartCommand reads the login user's IM token and calls connect. Only the connect
 * success callback publishes the client to RongImUtils and registers onReceiveMessageListener, so
 * no message is handled before a successful connect. Text messages carry JSON that becomes a
 * MessageDetailModel plus a MessageListModel summary row, contact requests become summary rows
 * only, and other content types are only logged or ignored.
 */
package com.calrenia.xiabanyue.rong;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.db.Database;
import com.calrenia.xiabanyue.model.MessageDetailModel;
import com.calrenia.xiabanyue.model.MessageListModel;
import com.calrenia.xiabanyue.model.UserObject;
import com.calrenia.xiabanyue.notification.NotificationHelper;
import com.calrenia.xiabanyue.utils.MethodUtil;
import com.calrenia.xiabanyue.utils.SDCardUtil;
import com.google.gson.Gson;
import com.peace.help.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import io.rong.imlib.RongIMClient;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 融云Service
 */
public class RongImService extends Service {

	/**
	 * Set from the return value of RongIMClient.connect; registerReceiveMessageListener does
	 * nothing while it is null.
	 */
	public RongIMClient mRongIMClient;

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on every start request, including those RongImUtils.sendMessage issues when it has no
	 * client, and each run opens a fresh connect with the current login user's token.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {

		UserObject mUserObject = WorkApp.getLoginUserObject();
		LogUtils.d("name = " + mUserObject.getName());
		connect(getApplicationContext(), mUserObject.getIMToken());
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	/**
	 * 连接融云服务器
	 */
	public void connect(Context context, String token) {
		LogUtils.d("开始连接融云服务器=====================================");
		// Exceptions thrown by connect are only printed and the error callback only logs the code,
		// so a failed connection is not retried here.
		try {
			mRongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userId) {
					LogUtils.d("--connect--onSuccess----userId---" + userId);
					RongImUtils.setRongIMClient(mRongIMClient);
					registerReceiveMessageListener();// 注册接收消息Listener
					RongIMClient.clearNotifications(); // 连上融云服务器，首先清空通知栏
					// Applies a fixed quiet-hours window to conversation notifications; both
					// result callbacks are empty, so a failure goes unnoticed.
					mRongIMClient.setConversationNotificationQuietHours("23:59:00", 1430, new RongIMClient.SetConversationNotificationQuietHoursCallback() {
						@Override
						public void onSuccess() {

						}
						@Override
						public void onError(RongIMClient.SetConversationNotificationQuietHoursCallback.ErrorCode arg0) {
						}
					});
				}
				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					LogUtils.d("App", "--connect--errorCode-------" + errorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {

		@Override
		public void onReceived(io.rong.imlib.RongIMClient.Message message, int left) {

			if (message.getContent() instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) message.getContent();
				LogUtils.d("textMessage = " + textMessage.getContent());
				// The text body is a JSON document; it is mapped onto MessageDetailModel and
				// marked unread for the current user before anything is saved.
				MessageDetailModel detailentity = new Gson().fromJson(textMessage.getContent(), MessageDetailModel.class);
				detailentity.setCurrentUserCode(WorkApp.getUserCode());
				detailentity.setIsRead(0);
				// Content type 1 files go under the audio path and type 0 under the image path;
				// the Base64 payload is written and the file path recorded only when isInFolder
				// confirms the name resolves inside that folder.
				if (detailentity.getContentType() == 1) {
					String strPath = SDCardUtil.getAudioPath(RongImService.this);
					if (isInFolder(strPath, detailentity.getFileName())) {
						MethodUtil.decoderBase64File(detailentity.getFileContent(), strPath, detailentity.getFileName());
						detailentity.setFilePath(strPath + "/" + detailentity.getFileName());
					}
				} else if (detailentity.getContentType() == 0) {
					String strPath = SDCardUtil.getImagePath(RongImService.this);
					if (isInFolder(strPath, detailentity.getFileName())) {
						MethodUtil.decoderBase64File(detailentity.getFileContent(), strPath, detailentity.getFileName());
						detailentity.setFilePath(strPath + "/" + detailentity.getFileName());
					}
				}
				MessageListModel msgListentity = new MessageListModel();
				// For chat types 1 and 20 the message id is rebuilt as user code followed by
				// sender id, so user code 7 and sender 12 give 712, and the list row takes the
				// sender's name and avatar; other types keep the id and title from the JSON.
				if (detailentity.getChatType() == 1 ||detailentity.getChatType() == 20) {
					detailentity.setMessageId(String.valueOf(WorkApp.getUserCode()) + detailentity.getSendId());
					msgListentity.setMessageName(detailentity.getSendName());
					msgListentity.setMessageUrl(detailentity.getSendUrl());
				} else {
					msgListentity.setMessageName(detailentity.getMessageTitle());
					msgListentity.setMessageUrl(detailentity.getMessageUrl());
				}
				msgListentity.setCurrentUserCode(WorkApp.getUserCode());
				// The list row key is copied from the detail id after it may have been rebuilt
				// above, so this step must stay after that one.
				msgListentity.setMessageCode(detailentity.getMessageId());
				msgListentity.setContentType(detailentity.getContentType());
				msgListentity.setContent(detailentity.getMessage());
				msgListentity.setReceiveTime(detailentity.getSendTime());
				msgListentity.setMessageType(detailentity.getChatType());
				msgListentity.setUser_id(detailentity.getSendId());
				// Takes the count Database.queryMsgCount returns for this key and adds one for the
				// message just received; a count of 2 gives 3.
				int nCount = Database.getInstance(WorkApp.workApp).queryMsgCount(msgListentity.getMessageCode());
				msgListentity.setNotReadCount(nCount + 1);

				// Only types 1, 20, 3 and 25 are stored; types 22 and 28 only trigger a broadcast
				// below, and any other type is neither stored nor broadcast.
				if (detailentity.getChatType() == 1 ||detailentity.getChatType() == 20
					|| detailentity.getChatType() == 3 || detailentity.getChatType() == 25) {
					Database.getInstance(RongImService.this).save(detailentity);
					Database.getInstance(RongImService.this).save(msgListentity);
				}

				Intent intent = null;
				// The chat-change broadcast carries the parsed detail as the data extra, so
				// receivers do not have to reload it; the list-change broadcast goes out first.
				if (detailentity.getChatType() == 1 ||detailentity.getChatType() == 20) {
					LogUtils.d("发送了单聊广播");
					sendBroadcast(new Intent("com.peace.work.messagelist.change"));
					intent = new Intent("com.peace.work.messagechat.change");
					intent.putExtra("data", detailentity);
					sendBroadcast(intent);
				} else if (detailentity.getChatType() == 3) {
					LogUtils.d("发送了群聊广播");
					sendBroadcast(new Intent("com.peace.work.messagelist.change"));
					intent = new Intent("com.peace.work.messageroup.change");
					intent.putExtra("data", detailentity);
					sendBroadcast(intent);

				} else if (detailentity.getChatType() == 25){
					LogUtils.d("收到一条圈子申请的消息");
					sendBroadcast(new Intent("intent.action.circle.request"));
				} else if (detailentity.getChatType() == 22 ){
					sendBroadcast(new Intent("intent.action.update_userinfo"));
				} else if (detailentity.getChatType() == 28) {
					sendBroadcast(new Intent("intent.action.update.nofity.count"));
				}

                /*发送通知*/
				LogUtils.d("程序在后台运行 = " + MethodUtil.isBackground(getApplicationContext()));
				// A notification is posted only when the app is in the background and the
				// msgnotify preference is on; in the foreground the broadcasts above are the only
				// signal.
				if(MethodUtil.isBackground(getApplicationContext()) && WorkApp.getShare().getBoolean("msgnotify")){
					LogUtils.d("通知开关已经打开");
					LogUtils.d("发送了一条通知");
					NotificationHelper notifi = new NotificationHelper();
					notifi.notifyNewMessage(WorkApp.workApp, msgListentity);
				}

			} else if (message.getContent() instanceof ImageMessage) {
				// 图片消息不处理

			} else if (message.getContent() instanceof VoiceMessage) {
				// 语音消息不处理

			} else if (message.getContent() instanceof ContactNotificationMessage) {

				ContactNotificationMessage mContactNotificationMessage = (ContactNotificationMessage) message.getContent();
				MessageListModel entity = new Gson().fromJson(mContactNotificationMessage.getMessage(), MessageListModel.class);
				// The key is a string join of the source user id, the current user code and the
				// digit 4, so source 12 and user code 7 give 1274.
				entity.setMessageCode(mContactNotificationMessage.getSourceUserId() + "" + WorkApp.getUserCode() + 4);
				entity.setMessageName(entity.getMessageName() + "请求添加我为好友");
				entity.setReceiveTime(System.currentTimeMillis());
				entity.setCurrentUserCode(WorkApp.getUserCode());
				entity.setNotReadCount(1);
				Database.getInstance(WorkApp.workApp).save(entity);
				sendBroadcast(new Intent("com.peace.work.messagelist.change"));
				// Unlike text messages, contact requests post a notification in the background
				// without checking the msgnotify preference.
				if (MethodUtil.isBackground(WorkApp.workApp)){
					NotificationHelper notifi = new NotificationHelper();
					notifi.notifyNewMessage(WorkApp.workApp, entity);
				}

			} else if (message.getContent() instanceof ProfileNotificationMessage) {

				ProfileNotificationMessage mProfileNotificationMessage = (ProfileNotificationMessage) message.getContent();
				LogUtils.d("GroupNotificationMessage--收收收收--接收到一条【资料变更通知消息】-----" + mProfileNotificationMessage.getData() + ",getExtra:" + mProfileNotificationMessage.getExtra());

			} else if (message.getContent() instanceof CommandNotificationMessage) {

				final CommandNotificationMessage mCommandNotificationMessage = (CommandNotificationMessage) message.getContent();
				LogUtils.d("GroupNotificationMessage--收收收收--接收到一条【命令通知消息】-----" + mCommandNotificationMessage.getData() + ",getName:" + mCommandNotificationMessage.getName());

			} else if (message.getContent() instanceof InformationNotificationMessage) {

				final InformationNotificationMessage mInformationNotificationMessage = (InformationNotificationMessage) message.getContent();
				LogUtils.d("InformationNotificationMessage--收收收收--接收到一条【小灰条消息】-----" + mInformationNotificationMessage.getMessage() + ",getName:" + mInformationNotificationMessage.getExtra());

			}

		}
	};

	/**
	 * Resolves both paths canonically and requires the target to start with the folder plus a
	 * separator, so a name such as ../x returns false, and /a/bc does not pass for folder /a/b.
	 * Null input or an IOException also return false.
	 */
	private static boolean isInFolder(String folder, String fileName) {
		if (folder == null || fileName == null) {
			return false;
		}
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder + "/" + fileName).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	//注册接收消息监听
	public void registerReceiveMessageListener() {

		if (mRongIMClient != null) {
			mRongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
		}
	}

	@Override
	public void onDestroy() {
		// Removes any foreground notification and broadcasts a destroy action before the base
		// class finishes.
		stopForeground(true);// 取消通知
		sendBroadcast(new Intent("com.peace.work.destroy"));
		super.onDestroy();
	}

}
