/* Stand-in for the Rong IM SDK (not served): RongContext, the kit's context: templates, info providers and their caches, event bus. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import de.greenrobot.event.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The event bus is the app's default greenrobot bus, so what the kit posts (received and sent
 * Messages, UserInfo, Group, Event.*) reaches the app's subscribers as well. Info providers are
 * asked on a background thread; their answers are cached and posted on the bus.
 */
public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
	private final List<IContainerItemProvider.MessageProvider<?>> messageTemplateList = new ArrayList<>();
	private final Map<Conversation.ConversationType, IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new HashMap<>();
	private final Map<String, UserInfo> userCache = new ConcurrentHashMap<>();
	private final Map<String, Group> groupCache = new ConcurrentHashMap<>();
	private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
	private final ExecutorService lookups = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "rong-info");
			thread.setDaemon(true);
			return thread;
		}
	});
	RongIM.UserInfoProvider userInfoProvider;
	boolean cacheUserInfo;
	RongIM.GroupInfoProvider groupInfoProvider;
	boolean cacheGroupInfo;
	RongIM.ConversationBehaviorListener conversationBehaviorListener;
	RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
	InputProvider.MainInputProvider primaryInputProvider;
	final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
	private String onScreen;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.getBaseContext() != app) {
			RongContext old = instance;
			instance = new RongContext(app);
			if (old != null) {
				// The app sets its providers once per process (ImManager), so a new Application keeps them.
				instance.userInfoProvider = old.userInfoProvider;
				instance.cacheUserInfo = old.cacheUserInfo;
				instance.groupInfoProvider = old.groupInfoProvider;
				instance.cacheGroupInfo = old.cacheGroupInfo;
				instance.conversationBehaviorListener = old.conversationBehaviorListener;
				instance.conversationListBehaviorListener = old.conversationListBehaviorListener;
			}
		}
	}

	public static RongContext getInstance() {
		return instance;
	}

	public EventBus getEventBus() {
		return EventBus.getDefault();
	}

	void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
		}
		messageTemplateList.remove(messageTemplates.put(tag.messageContent(), provider));
		messageTemplateList.add(provider);
	}

	public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
		ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
		}
		conversationTemplates.put(Conversation.ConversationType.valueOf(tag.conversationType().toUpperCase(java.util.Locale.US)), provider);
	}

	/** Kit side: the template registered for this content class, or null. */
	public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
		return messageTemplates.get(contentClass);
	}

	/** Kit side: the registered templates in order. */
	public List<IContainerItemProvider.MessageProvider<?>> getMessageTemplates() {
		return messageTemplateList;
	}

	/** Kit side: the template registered for this conversation type, or null. */
	public IContainerItemProvider.ConversationProvider<?> getConversationTemplate(Conversation.ConversationType type) {
		return conversationTemplates.get(type);
	}

	/** Kit side: summary line of a content (template summary for registered types). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CharSequence getContentSummary(MessageContent content) {
		if (content == null) {
			return "";
		}
		IContainerItemProvider.MessageProvider provider = getMessageTemplate(content.getClass());
		if (provider != null) {
			Spannable summary = provider.getContentSummary(content);
			return summary != null ? summary : "";
		} else if (content instanceof TextMessage) {
			return io.rong.imkit.util.AndroidEmoji.ensure(((TextMessage) content).getContent());
		} else if (content instanceof InformationNotificationMessage) {
			return ((InformationNotificationMessage) content).getMessage();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		}
		return "";
	}

	public InputProvider.MainInputProvider getPrimaryInputProvider() {
		return primaryInputProvider;
	}

	public InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers != null ? providers : new InputProvider.ExtendProvider[0];
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	/** Kit side: the conversation shown by a resumed chat (null when none); it raises no notification. */
	public void setConversationOnScreen(Conversation.ConversationType type, String targetId) {
		onScreen = type != null ? type.name() + ":" + targetId : null;
	}

	boolean isOnScreen(Conversation.ConversationType type, String targetId) {
		return (type.name() + ":" + targetId).equals(onScreen);
	}

	/** The cached user, or null while the provider is asked in the background (the answer is posted as UserInfo). */
	public UserInfo getUserInfoFromCache(final String userId) {
		UserInfo info = userId != null ? userCache.get(userId) : null;
		final RongIM.UserInfoProvider provider = userInfoProvider;
		if (info == null && userId != null && provider != null && pending.add("u:" + userId)) {
			lookups.execute(new Runnable() {
				@Override
				public void run() {
					try {
						UserInfo found = provider.getUserInfo(userId);
						if (found != null) {
							refreshUserInfo(found);
						}
					} finally {
						pending.remove("u:" + userId);
					}
				}
			});
		}
		return info;
	}

	/** The cached group, or null while the provider is asked in the background (the answer is posted as Group). */
	public Group getGroupInfoFromCache(final String groupId) {
		Group group = groupId != null ? groupCache.get(groupId) : null;
		final RongIM.GroupInfoProvider provider = groupInfoProvider;
		if (group == null && groupId != null && provider != null && pending.add("g:" + groupId)) {
			lookups.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Group found = provider.getGroupInfo(groupId);
						if (found != null) {
							refreshGroupInfo(found);
						}
					} finally {
						pending.remove("g:" + groupId);
					}
				}
			});
		}
		return group;
	}

	void refreshUserInfo(UserInfo info) {
		userCache.put(info.getUserId(), info);
		getEventBus().post(info);
	}

	void refreshGroupInfo(Group group) {
		groupCache.put(group.getId(), group);
		getEventBus().post(group);
	}

	/** On disconnect: what was fetched without cache=true is dropped. */
	void dropUncached() {
		if (!cacheUserInfo) {
			userCache.clear();
		}
		if (!cacheGroupInfo) {
			groupCache.clear();
		}
	}
}
