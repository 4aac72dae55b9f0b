/*
 * Holds one static RongIMClient shared by the whole app and sends messages through it.
 * RongImService stores the client after a successful connect. sendMessage uses that client when it
 * is present and otherwise starts the service, and disConnetPush disconnects it. The sendMsg
 * overloads wrap sendMessage and swallow any exception it throws.
 */
package com.calrenia.xiabanyue.rong;

import android.content.Intent;

import com.calrenia.xiabanyue.WorkApp;
import com.peace.help.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongImUtils {

	/**
	 * Null until RongImService connects; disConnetPush disconnects but does not clear it, so it
	 * stays non-null afterwards.
	 */
	public static RongIMClient mRongIMClient;
	/**
	 * 设置
	 * @param mRongIMClient
	 */
	public static void setRongIMClient(RongIMClient mRongIMClient) {
		// Called from the connect success callback; passing null would make later sends start the
		// service again instead of sending.
		RongImUtils.mRongIMClient = mRongIMClient;
	}

	/**
	 * 断开推送连接
	 */
	public static void disConnetPush(){
		if(mRongIMClient != null){
			mRongIMClient.disconnect();
		}
	}

	/**
	 * 发送消息
	 * @param msg
	 * @param uid
	 */
	public static void sendMessage(RongIMClient.ConversationType conversation,final RongIMClient.MessageContent msg,final String uid) {
		LogUtils.d("sendMessage-------------------------");
		LogUtils.d("mRongIMClient-------------------------" + mRongIMClient);
		// With no client the message is not queued: the service is started so that a later send
		// can succeed, and this message is dropped.
		if (mRongIMClient != null) {

			// The callbacks only log, by content type; neither success nor error is reported back
			// to the caller.
			mRongIMClient.sendMessage(conversation, uid, msg, new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(int messageId) {
					if (msg instanceof TextMessage) {
						TextMessage textMessage = (TextMessage) msg;
						LogUtils.d("TextMessage---发发发发发--发送了一条【文字消息】-----" + textMessage.getContent());
					} else if (msg instanceof ImageMessage) {
						ImageMessage imageMessage = (ImageMessage) msg;
						LogUtils.d("ImageMessage--发发发发发--发送了一条【图片消息】--uri---" + imageMessage.getThumUri());
					} else if (msg instanceof VoiceMessage) {
						VoiceMessage voiceMessage = (VoiceMessage) msg;
						LogUtils.e("VoiceMessage--发发发发发--发送了一条【语音消息】---getExtra--" + voiceMessage.getExtra());
						LogUtils.d("VoiceMessage--发发发发发--发送了一条【语音消息】--长度---" + voiceMessage.getDuration());
					} else if(msg instanceof LocationMessage ){
						LocationMessage location = (LocationMessage)msg;
						LogUtils.d("VoiceMessage--发发发发发--发送了一条【语音消息】---uri--" + location.getPoi());
					}else if(msg instanceof ContactNotificationMessage){
						ContactNotificationMessage mContactNotificationMessage = (ContactNotificationMessage) msg;
						LogUtils.d("ContactNotificationMessage--发发发发发--发送了一条【联系人（好友）操作通知消息】---message--" + mContactNotificationMessage.getMessage());
					}else if(msg instanceof ProfileNotificationMessage){
						ProfileNotificationMessage mProfileNotificationMessage = (ProfileNotificationMessage) msg;
						LogUtils.d("ProfileNotificationMessage--发发发发发--发送了一条【资料变更通知消息】---message--" + mProfileNotificationMessage.getData());
					}else if(msg instanceof CommandNotificationMessage){
						CommandNotificationMessage mCommandNotificationMessage = (CommandNotificationMessage) msg;
						LogUtils.d("CommandNotificationMessage--发发发发发--发送了一条【命令通知消息】---message--" + mCommandNotificationMessage.getData());
					}else if(msg instanceof InformationNotificationMessage){
						InformationNotificationMessage mInformationNotificationMessage = (InformationNotificationMessage) msg;
						LogUtils.d("InformationNotificationMessage--发发发发发--发送了一条【小灰条消息】---message--" + mInformationNotificationMessage.getMessage());
					}
				}
				@Override
				public void onError(int messageId, RongIMClient.SendMessageCallback.ErrorCode arg1) {
					LogUtils.d("----发发发发发--发送消息失败----ErrorCode----" + arg1.getValue());
				}

				@Override
				public void onProgress(int messageId, int progress) {
					LogUtils.d("----发发发发发--发送消息进度-------%" + progress);
				}
			});
		} else {
			// Uses WorkApp.workApp as the context to start RongImService, whose onStartCommand
			// connects and then publishes a new client here.
			Intent service = new Intent(WorkApp.workApp, RongImService.class);
			WorkApp.workApp.startService(service);
		}
}
	/**
	 * 发送消息
	 * @param uid
	 * @param textMessage
	 */
	public static void sendMsg(RongIMClient.ConversationType conversation,final String uid,final TextMessage textMessage) {
		// Any exception from sendMessage is printed and not rethrown, so callers get no failure
		// signal.
		try {
			sendMessage(conversation,textMessage, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送消息
	 * @param uid
	 * @param data
	 */
	public static void sendMsg(RongIMClient.ConversationType conversation,final String uid, final String data) {
		try {
			// The same string is used as both the message body and its push content.
			final TextMessage textMessage = new TextMessage(data);
			textMessage.setPushContent(data);

			sendMessage(conversation,textMessage, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
