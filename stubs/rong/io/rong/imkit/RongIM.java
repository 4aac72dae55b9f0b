/* Stand-in for the Rong IM SDK (not served): RongIM, the kit's entry point (init, connect, templates, listeners, opening chats). */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

/**
 * Sent and received messages are posted as Message on the kit's event bus (the app's default bus).
 * A received counted message raises the push listener unless its chat is on screen, the
 * conversation is set to do-not-disturb, or the quiet hours are on. Chats open by ACTION_VIEW on
 * rong://<package>/conversation/<type name>?targetId=..&title=..
 */
public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public enum SentMessageErrorCode {
		/**
		 * Only UNKNOWN is defined in this stub, so every failed send reaches onSent with that one
		 * code, while the real kit's SentMessageErrorCode also names specific causes such as not
		 * being in the group or being rejected by a blacklist.
		 */
		UNKNOWN
	}

	public interface OnSendMessageListener {
		/** Before sending; return the message to send, or null to cancel. */
		Message onSend(Message message);

		/** After sending; errorCode is null on success. */
		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	private static RongIM instance;
	private static RongIMClient.OnReceivePushMessageListener pushListener;

	private final Observer observer = new Observer();
	private OnSendMessageListener sendMessageListener;
	private OnReceiveUnreadCountChangedListener unreadListener;
	private Conversation.ConversationType[] unreadTypes;
	private int lastUnread = -1;
	private boolean attachUserInfo;
	private UserInfo currentUserInfo;

	private RongIM() {
	}

	public static void init(Context context) {
		RongIMClient.init(context);
		RongContext.init(context);
		instance = new RongIM();
		pushListener = null;
		RongIMClient.getInstance().setStoreObserver(instance.observer);
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return instance;
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongIMClient.registerMessageType(type);
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		RongContext.getInstance().registerMessageTemplate(provider);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
		RongContext.getInstance().userInfoProvider = provider;
		RongContext.getInstance().cacheUserInfo = cache;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
		RongContext.getInstance().groupInfoProvider = provider;
		RongContext.getInstance().cacheGroupInfo = cache;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		RongContext.getInstance().conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		RongContext.getInstance().conversationListBehaviorListener = listener;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		pushListener = listener;
	}

	public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
		RongContext.getInstance().primaryInputProvider = provider;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		RongContext.getInstance().extendProviders.put(type, providers);
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String groupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		view(context, uri);
	}

	public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("publicServiceProfile")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId).build();
		view(context, uri);
	}

	private static void view(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void refreshUserInfoCache(UserInfo info) {
		RongContext.getInstance().refreshUserInfo(info);
	}

	public void refreshGroupInfoCache(Group group) {
		RongContext.getInstance().refreshGroupInfo(group);
	}

	/** The signed-in user's own info: cached, and sent along with messages when attached. */
	public void setCurrentUserInfo(UserInfo info) {
		currentUserInfo = info;
		RongContext.getInstance().refreshUserInfo(info);
		getRongIMClient().setAttachedSender(attachUserInfo ? info : null);
	}

	public void setMessageAttachedUserInfo(boolean attach) {
		attachUserInfo = attach;
		getRongIMClient().setAttachedSender(attach ? currentUserInfo : null);
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		unreadListener = listener;
		unreadTypes = types;
		lastUnread = -1;
		unreadChanged();
	}

	public void disconnect() {
		getRongIMClient().disconnect();
		RongContext.getInstance().dropUncached();
	}

	public void logout() {
		disconnect();
		currentUserInfo = null;
		getRongIMClient().setAttachedSender(null);
	}

	private void unreadChanged() {
		if (unreadListener == null) {
			return;
		}
		int total = getRongIMClient().getTotalUnreadCount(unreadTypes);
		if (total != lastUnread) {
			lastUnread = total;
			unreadListener.onMessageIncreased(total);
		}
	}

	private class Observer implements RongIMClient.StoreObserver {

		@Override
		public Message onSend(Message message) {
			return sendMessageListener != null ? sendMessageListener.onSend(message) : message;
		}

		@Override
		public void onSent(Message message, boolean success) {
			if (sendMessageListener != null) {
				// Any failure is reported as UNKNOWN and the error cause is dropped, unlike the
				// real kit, which passes a specific SentMessageErrorCode.
				sendMessageListener.onSent(message, success ? null : SentMessageErrorCode.UNKNOWN);
			}
			if (success) {
				RongContext.getInstance().getEventBus().post(message);
			}
		}

		@Override
		public void onReceived(Message message, String pushContent, UserInfo sender) {
			RongContext context = RongContext.getInstance();
			if (sender != null) {
				context.refreshUserInfo(sender);
			}
			context.getEventBus().post(message);
			MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
			boolean counted = tag == null || (tag.flag() & 2) != 0;
			if (counted && pushListener != null && !context.isOnScreen(message.getConversationType(), message.getTargetId())
					&& !getRongIMClient().isQuiet(message.getConversationType(), message.getTargetId())) {
				pushListener.onReceivePushMessage(new PushNotificationMessage(message.getConversationType(), message.getTargetId(),
						message.getSenderUserId(), pushContent));
			}
			unreadChanged();
		}

		@Override
		public void onChanged(Conversation.ConversationType type, String targetId) {
			RongContext.getInstance().getEventBus().post(new Event.ConversationChangedEvent(type, targetId));
			unreadChanged();
		}

		@Override
		public void onNotificationStatusChanged(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status) {
			RongContext.getInstance().getEventBus().post(new Event.ConversationNotificationEvent(targetId, type, status));
		}
	}
}
