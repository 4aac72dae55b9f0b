/* Stand-in for the Rong IM SDK (not served): RongIMClient, the IM client over an in-memory store of conversations and messages. */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * There is no IM server: each signed-in user has a store in memory, and a message sent to a PRIVATE
 * target travels (encoded to bytes and decoded by its registered type, as on the wire) to that
 * user's inbox, delivered when that user is connected in this process. Token rule: the token is the
 * user id itself, or "im.<userId>.<secret>" as the backend stand-in issues it; an empty token is incorrect.
 * {@link #deliver(String, Message)} hands in a message from outside (e.g. a SYSTEM notice in a test).
 * Callbacks and observers run on the main thread.
 */
public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN(-1, "unknown error"),
		NOT_CONNECTED(-2, "not connected"),
		PARAMETER_ERROR(-3, "parameter error"),
		FILE_NOT_FOUND(-4, "file not found");

		private final int value;
		private final String message;

		ErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode e);
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode e);
	}

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public void onError(ErrorCode e) {
		}

		public void onTokenIncorrect() {
		}
	}

	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode e);
	}

	public abstract static class SendImageMessageCallback {
		public abstract void onProgress(Message message, int progress);

		public abstract void onSuccess(Message message);

		public abstract void onError(Message message, ErrorCode e);
	}

	public abstract static class UploadMediaCallback {
		public abstract void onProgress(Message message, int progress);

		public abstract void onError(Message message, ErrorCode e);

		/** @param message the uploaded {@link Message}, its ImageMessage carrying the remote Uri */
		public abstract void onSuccess(Object message);
	}

	public abstract static class GetNotificationQuietHoursCallback {
		/** spanMinutes is 0 when no quiet hours are set. */
		public abstract void onSuccess(String startTime, int spanMinutes);

		public abstract void onError(ErrorCode e);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(io.rong.notification.PushNotificationMessage message);
	}

	/** Kit side (RongIM): sees what passes through the store. Called on the main thread. */
	public interface StoreObserver {
		/** Before a send is stored; returning null cancels it. */
		Message onSend(Message message);

		void onSent(Message message, boolean success);

		void onReceived(Message message, String pushContent, UserInfo sender);

		/** Messages, unread count or draft of a conversation changed, or it was removed. */
		void onChanged(Conversation.ConversationType type, String targetId);

		void onNotificationStatusChanged(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status);
	}

	private static final class Envelope {
		Conversation.ConversationType type;
		String targetId;
		String senderUserId;
		String objectName;
		byte[] data;
		long sentTime;
		String extra;
		String pushContent;
		UserInfo sender;
	}

	private static final class Store {
		final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
		final Map<String, List<Message>> messages = new HashMap<>();
		final Map<String, Conversation.ConversationNotificationStatus> status = new HashMap<>();
		final Map<String, String> drafts = new HashMap<>();
		String quietStart = "";
		int quietSpan;
	}

	private static RongIMClient instance;
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
	private final Map<String, Store> stores = new HashMap<>();
	private final Map<String, List<Envelope>> inboxes = new HashMap<>();
	private String userId;
	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private ConnectionStatusListener connectionStatusListener;
	private OnReceiveMessageListener receiveMessageListener;
	private StoreObserver observer;
	private UserInfo attachedSender;

	private RongIMClient(Context context) {
		this.context = context;
		types.put("RC:TxtMsg", TextMessage.class);
		types.put("RC:ImgMsg", ImageMessage.class);
		types.put("RC:InfoNtf", InformationNotificationMessage.class);
	}

	/** A new application context (a new app start) gets a new, empty client. */
	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Stores live only in this object's memory, so a new client starts with no conversations,
		// messages or drafts. The SDK instead keeps message history in a local database that
		// survives app restarts.
		if (instance == null || instance.context != app) {
			instance = new RongIMClient(app);
		}
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		MessageTag tag = type.getAnnotation(MessageTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
		}
		try {
			type.getConstructor(byte[].class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(type.getName() + " has no (byte[]) constructor", e);
		}
		synchronized (instance) {
			instance.types.put(tag.value(), type);
		}
	}

	/** Token rule: a token "im.<userId>.<secret>" (as the backend stand-in issues) gives userId, any other trimmed token is the user id; an empty one is incorrect. */
	public static RongIMClient connect(String token, final ConnectCallback callback) {
		final RongIMClient client = instance;
		if (token == null || token.trim().length() == 0) {
			client.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onTokenIncorrect();
					}
				}
			});
			return client;
		}
		String trimmed = token.trim();
		// The user id is read straight from the token text, and nothing is checked beyond
		// emptiness, so any non-empty token connects. The SDK instead sends the token to its
		// server, which rejects a bad token and answers with the user id.
		final String user = trimmed.matches("im\\.[^.]+\\..+") ? trimmed.split("\\.")[1] : trimmed;
		synchronized (client) {
			client.userId = user;
			if (!client.stores.containsKey(user)) {
				client.stores.put(user, new Store());
			}
			client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
		}
		client.post(new Runnable() {
			@Override
			public void run() {
				if (client.connectionStatusListener != null) {
					client.connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				}
				if (callback != null) {
					callback.onSuccess(user);
				}
				List<Envelope> pending;
				synchronized (client) {
					pending = client.inboxes.remove(user);
				}
				if (pending != null) {
					for (int i = 0; i < pending.size(); i++) {
						client.receive(pending.get(i), pending.size() - 1 - i);
					}
				}
			}
		});
		return client;
	}

	/** Stand-in only: hands a message from outside to user toUserId (targetId = the sending side). */
	public static void deliver(String toUserId, Message message) {
		Envelope envelope = new Envelope();
		envelope.type = message.getConversationType();
		envelope.targetId = message.getTargetId();
		envelope.senderUserId = message.getSenderUserId() != null ? message.getSenderUserId() : message.getTargetId();
		envelope.objectName = objectName(message.getContent());
		envelope.data = message.getContent().encode();
		envelope.sentTime = message.getSentTime() > 0 ? message.getSentTime() : System.currentTimeMillis();
		envelope.extra = message.getExtra();
		instance.relay(toUserId, envelope);
	}

	private void relay(String toUserId, final Envelope envelope) {
		synchronized (this) {
			if (!toUserId.equals(userId)) {
				List<Envelope> inbox = inboxes.get(toUserId);
				if (inbox == null) {
					inbox = new ArrayList<>();
					inboxes.put(toUserId, inbox);
				}
				inbox.add(envelope);
				return;
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				receive(envelope, 0);
			}
		});
	}

	private void receive(Envelope envelope, int left) {
		MessageContent content = decode(envelope.objectName, envelope.data);
		if (content == null || userId == null) {
			return;
		}
		Message message = Message.obtain(envelope.targetId, envelope.type, content);
		message.setSenderUserId(envelope.senderUserId);
		message.setObjectName(envelope.objectName);
		message.setSentTime(envelope.sentTime);
		message.setReceivedTime(System.currentTimeMillis());
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		message.setSentStatus(Message.SentStatus.RECEIVED);
		message.setReceivedStatus(new Message.ReceivedStatus(0));
		message.setExtra(envelope.extra);
		String pushContent = envelope.pushContent != null ? envelope.pushContent : pushContent(content, envelope.objectName);
		synchronized (this) {
			store(message, true);
		}
		if (receiveMessageListener != null) {
			receiveMessageListener.onReceived(message, left);
		}
		if (observer != null) {
			observer.onReceived(message, pushContent, envelope.sender);
		}
	}

	private static String pushContent(MessageContent content, String objectName) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof InformationNotificationMessage) {
			return ((InformationNotificationMessage) content).getMessage();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		}
		return objectName;
	}

	private MessageContent decode(String objectName, byte[] data) {
		Class<? extends MessageContent> type;
		synchronized (this) {
			type = types.get(objectName);
		}
		if (type == null) {
			return null;
		}
		try {
			return type.getConstructor(byte[].class).newInstance((Object) data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot decode " + objectName, e);
		}
	}

	private static String objectName(MessageContent content) {
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		return tag != null ? tag.value() : content.getClass().getName();
	}

	private static int flag(MessageContent content) {
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		return tag != null ? tag.flag() : MessageTag.ISCOUNTED;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.name() + ":" + targetId;
	}

	private Store store() {
		return userId != null ? stores.get(userId) : null;
	}

	/** Stores a persisted message (id, conversation, unread count); the caller holds the lock. */
	private void store(Message message, boolean received) {
		message.setMessageId(NEXT_ID.getAndIncrement());
		int flag = flag(message.getContent());
		if ((flag & MessageTag.ISPERSISTED) == 0) {
			return;
		}
		Store store = store();
		String key = key(message.getConversationType(), message.getTargetId());
		List<Message> list = store.messages.get(key);
		if (list == null) {
			list = new ArrayList<>();
			store.messages.put(key, list);
		}
		list.add(message);
		Conversation conversation = store.conversations.remove(key);
		if (conversation == null) {
			conversation = new Conversation(message.getConversationType(), message.getTargetId());
		}
		conversation.setLatestMessage(message);
		if (received && (flag & 2) != 0) {
			conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
		}
		store.conversations.put(key, conversation);
	}

	private void post(Runnable runnable) {
		main.post(runnable);
	}

	private synchronized boolean connected() {
		return status == ConnectionStatusListener.ConnectionStatus.CONNECTED && userId != null;
	}

	public Message sendMessage(final Conversation.ConversationType type, final String targetId, MessageContent content,
			final String pushContent, String pushData, final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
		final Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(userId);
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSentStatus(Message.SentStatus.SENDING);
		message.setSentTime(System.currentTimeMillis());
		message.setExtra(pushData);
		if (content != null) {
			message.setObjectName(objectName(content));
		}
		post(new Runnable() {
			@Override
			public void run() {
				send(message, pushContent, callback, resultCallback);
			}
		});
		return message;
	}

	private void send(Message message, String pushContent, SendMessageCallback callback, ResultCallback<Message> resultCallback) {
		ErrorCode error = !connected() ? ErrorCode.NOT_CONNECTED
				: message.getContent() == null || TextUtils.isEmpty(message.getTargetId()) ? ErrorCode.PARAMETER_ERROR : null;
		if (error == null && observer != null) {
			message = observer.onSend(message);
			if (message == null) {
				return;
			}
		}
		// A failed send is never put in the store here, so it does not appear in the conversation
		// afterwards. The SDK keeps a failed message in local history with the FAILED status.
		if (error != null) {
			message.setSentStatus(Message.SentStatus.FAILED);
			if (callback != null) {
				callback.onError(message.getMessageId(), error);
			}
			if (resultCallback != null) {
				resultCallback.onError(error);
			}
			if (observer != null) {
				observer.onSent(message, false);
			}
			return;
		}
		message.setSenderUserId(userId);
		Envelope envelope = null;
		synchronized (this) {
			store(message, false);
			message.setSentStatus(Message.SentStatus.SENT);
			// Only a PRIVATE message to another user is relayed. GROUP and other conversation
			// types stay in the sender's store and reach no one, whereas the SDK's server delivers
			// a group message to every member.
			if (message.getConversationType() == Conversation.ConversationType.PRIVATE && !message.getTargetId().equals(userId)) {
				envelope = new Envelope();
				envelope.type = Conversation.ConversationType.PRIVATE;
				envelope.targetId = userId;
				envelope.senderUserId = userId;
				envelope.objectName = message.getObjectName();
				envelope.data = message.getContent().encode();
				envelope.sentTime = message.getSentTime();
				envelope.extra = message.getExtra();
				envelope.pushContent = pushContent;
				envelope.sender = attachedSender;
			}
		}
		if (callback != null) {
			callback.onSuccess(message.getMessageId());
		}
		if (resultCallback != null) {
			resultCallback.onSuccess(message);
		}
		if (observer != null) {
			observer.onSent(message, true);
		}
		if (envelope != null) {
			relay(message.getTargetId(), envelope);
		}
	}

	/** Uploads the image, then sends it with its remote Uri. */
	public void sendImageMessage(final Conversation.ConversationType type, final String targetId, final MessageContent content,
			final String pushContent, final String pushData, final SendImageMessageCallback callback) {
		uploadMedia(Message.obtain(targetId, type, content), new UploadMediaCallback() {
			@Override
			public void onProgress(Message message, int progress) {
				if (callback != null) {
					callback.onProgress(message, progress);
				}
			}

			@Override
			public void onError(Message message, ErrorCode e) {
				if (callback != null) {
					callback.onError(message, e);
				}
			}

			@Override
			public void onSuccess(Object uploaded) {
				sendMessage(type, targetId, content, pushContent, pushData, null, new ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						if (callback != null) {
							callback.onSuccess(message);
						}
					}

					@Override
					public void onError(ErrorCode e) {
						if (callback != null) {
							callback.onError((Message) uploaded, e);
						}
					}
				});
			}
		});
	}

	/**
	 * "Uploads" the local file of the message's ImageMessage into the app's media folder (the stand-in
	 * for the media server) and fills in the remote Uri.
	 */
	public void uploadMedia(final Message message, final UploadMediaCallback callback) {
		final Uri local = message.getContent() instanceof ImageMessage ? ((ImageMessage) message.getContent()).getLocalUri() : null;
		if (!connected() || local == null || local.getPath() == null) {
			final ErrorCode error = !connected() ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR;
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(message, error);
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File source = new File(local.getPath());
				File dir = new File(context.getFilesDir(), "rong_media");
				final File target = new File(dir, NEXT_ID.getAndIncrement() + "_" + source.getName());
				boolean copied = false;
				if (source.isFile() && (dir.isDirectory() || dir.mkdirs())) {
					try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
						copied = true;
					} catch (IOException e) {
						copied = false;
					}
				}
				final boolean done = copied;
				post(new Runnable() {
					@Override
					public void run() {
						if (!done) {
							callback.onError(message, ErrorCode.FILE_NOT_FOUND);
							return;
						}
						((ImageMessage) message.getContent()).setRemoteUri(Uri.fromFile(target));
						// Progress is reported once, at 100, after the whole copy has finished.
						// The SDK calls onProgress repeatedly as the upload advances.
						callback.onProgress(message, 100);
						callback.onSuccess(message);
					}
				});
			}
		}, "rong-upload").start();
	}

	/** Newest first; null when not connected. */
	public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
		Store store = store();
		if (store == null || !connected()) {
			return null;
		}
		List<Message> list = store.messages.get(key(type, targetId));
		List<Message> result = new ArrayList<>();
		if (list != null) {
			for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
				result.add(list.get(i));
			}
		}
		return result;
	}

	/** Copies of the conversations of the given types (all when none given), most recent first. */
	public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
		Store store = store();
		if (store == null || !connected()) {
			return null;
		}
		List<Conversation.ConversationType> wanted = types != null && types.length > 0 ? Arrays.asList(types) : null;
		List<Conversation> result = new ArrayList<>();
		for (Map.Entry<String, Conversation> entry : store.conversations.entrySet()) {
			Conversation conversation = entry.getValue();
			if (wanted == null || wanted.contains(conversation.getConversationType())) {
				Conversation copy = conversation.copy();
				copy.setDraft(store.drafts.get(entry.getKey()));
				Conversation.ConversationNotificationStatus status = store.status.get(entry.getKey());
				copy.setNotificationStatus(status != null ? status : Conversation.ConversationNotificationStatus.NOTIFY);
				result.add(copy);
			}
		}
		Collections.sort(result, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getSentTime(), a.getSentTime());
			}
		});
		return result;
	}

	/** Takes the conversation off the list (its messages stay, as the next message brings it back). */
	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		boolean removed;
		synchronized (this) {
			Store store = store();
			removed = store != null && store.conversations.remove(key(type, targetId)) != null;
		}
		changed(type, targetId);
		return removed;
	}

	public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		synchronized (this) {
			Store store = store();
			if (store == null) {
				return false;
			}
			Conversation conversation = store.conversations.get(key(type, targetId));
			if (conversation == null || conversation.getUnreadMessageCount() == 0) {
				return true;
			}
			conversation.setUnreadMessageCount(0);
			List<Message> list = store.messages.get(key(type, targetId));
			for (Message message : list) {
				message.getReceivedStatus().setRead();
			}
		}
		changed(type, targetId);
		return true;
	}

	/** Sum of unread counts over the given types (all when none given). */
	public synchronized int getTotalUnreadCount(Conversation.ConversationType... types) {
		List<Conversation> list = getConversationList(types);
		int total = 0;
		if (list != null) {
			for (Conversation conversation : list) {
				total += conversation.getUnreadMessageCount();
			}
		}
		return total;
	}

	public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
		final List<Conversation> touched = new ArrayList<>();
		synchronized (this) {
			Store store = store();
			if (store != null) {
				for (Map.Entry<String, List<Message>> entry : store.messages.entrySet()) {
					boolean hit = false;
					for (Iterator<Message> it = entry.getValue().iterator(); it.hasNext(); ) {
						int id = it.next().getMessageId();
						for (int wanted : messageIds) {
							if (id == wanted) {
								it.remove();
								hit = true;
								break;
							}
						}
					}
					Conversation conversation = store.conversations.get(entry.getKey());
					if (hit && conversation != null) {
						List<Message> left = entry.getValue();
						conversation.setLatestMessage(left.isEmpty() ? null : left.get(left.size() - 1));
						touched.add(conversation);
					}
				}
			}
		}
		final boolean ok = store() != null;
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					if (ok) {
						callback.onSuccess(true);
					} else {
						callback.onError(ErrorCode.NOT_CONNECTED);
					}
				}
			}
		});
		for (Conversation conversation : touched) {
			changed(conversation.getConversationType(), conversation.getTargetId());
		}
	}

	private void changed(final Conversation.ConversationType type, final String targetId) {
		post(new Runnable() {
			@Override
			public void run() {
				if (observer != null) {
					observer.onChanged(type, targetId);
				}
			}
		});
	}

	public void getTextMessageDraft(Conversation.ConversationType type, String targetId, final ResultCallback<String> callback) {
		final String draft;
		synchronized (this) {
			Store store = store();
			draft = store != null ? store.drafts.get(key(type, targetId)) : null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(draft);
			}
		});
	}

	public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content, ResultCallback<Boolean> callback) {
		synchronized (this) {
			Store store = store();
			if (store != null) {
				if (TextUtils.isEmpty(content)) {
					store.drafts.remove(key(type, targetId));
				} else {
					store.drafts.put(key(type, targetId), content);
				}
			}
		}
		done(callback, store() != null);
		changed(type, targetId);
	}

	public void clearTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		saveTextMessageDraft(type, targetId, null, callback);
	}

	private void done(final ResultCallback<Boolean> callback, final boolean ok) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onSuccess(true);
				} else {
					callback.onError(ErrorCode.NOT_CONNECTED);
				}
			}
		});
	}

	private void done(final OperationCallback callback, final ErrorCode error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (error == null) {
					callback.onSuccess();
				} else {
					callback.onError(error);
				}
			}
		});
	}

	/** startTime "HH:mm:ss", spanMinutes 1..1439. */
	public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
		ErrorCode error = null;
		synchronized (this) {
			Store store = store();
			if (store == null) {
				error = ErrorCode.NOT_CONNECTED;
			} else if (startTime == null || !startTime.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d") || spanMinutes <= 0 || spanMinutes >= 24 * 60) {
				error = ErrorCode.PARAMETER_ERROR;
			} else {
				store.quietStart = startTime;
				store.quietSpan = spanMinutes;
			}
		}
		done(callback, error);
	}

	public void removeNotificationQuietHours(OperationCallback callback) {
		ErrorCode error = null;
		synchronized (this) {
			Store store = store();
			if (store == null) {
				error = ErrorCode.NOT_CONNECTED;
			} else {
				store.quietStart = "";
				store.quietSpan = 0;
			}
		}
		done(callback, error);
	}

	public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
		final Store store;
		final String start;
		final int span;
		synchronized (this) {
			store = store();
			start = store != null ? store.quietStart : null;
			span = store != null ? store.quietSpan : 0;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (store == null) {
					callback.onError(ErrorCode.NOT_CONNECTED);
				} else {
					callback.onSuccess(start, span);
				}
			}
		});
	}

	public void setConversationNotificationStatus(final Conversation.ConversationType type, final String targetId,
			final Conversation.ConversationNotificationStatus status, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		final boolean ok;
		synchronized (this) {
			Store store = store();
			ok = store != null && type != null && targetId != null && status != null;
			if (ok) {
				store.status.put(key(type, targetId), status);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (!ok) {
					if (callback != null) {
						callback.onError(ErrorCode.PARAMETER_ERROR);
					}
					return;
				}
				if (callback != null) {
					callback.onSuccess(status);
				}
				if (observer != null) {
					observer.onNotificationStatusChanged(type, targetId, status);
				}
			}
		});
	}

	/** True when the conversation is set to do-not-disturb or the clock is inside the quiet hours. */
	public synchronized boolean isQuiet(Conversation.ConversationType type, String targetId) {
		Store store = store();
		if (store == null) {
			return false;
		}
		if (store.status.get(key(type, targetId)) == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
			return true;
		}
		if (store.quietSpan <= 0) {
			return false;
		}
		String[] parts = store.quietStart.split(":");
		int start = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
		java.util.Calendar now = java.util.Calendar.getInstance();
		int minute = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
		return (minute - start + 24 * 60) % (24 * 60) < store.quietSpan;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/** Kit side. */
	public void setStoreObserver(StoreObserver observer) {
		this.observer = observer;
	}

	/** Kit side: the sender's info that travels with each message (setMessageAttachedUserInfo). */
	public void setAttachedSender(UserInfo sender) {
		attachedSender = sender;
	}

	/** Messages sent to this user from now on wait in its inbox until it connects again. */
	public void disconnect() {
		synchronized (this) {
			if (userId == null) {
				return;
			}
			userId = null;
			status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (connectionStatusListener != null) {
					connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
				}
			}
		});
	}
}
