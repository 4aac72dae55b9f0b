/* Stand-in for the Rong IM SDK (not served): ConversationFragment, a chat: its stored messages through the templates, the input bar and plugins. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The conversation comes from the host activity's Uri: rong://<package>/conversation/<type>?targetId=..
 * Messages are drawn by the template registered for their content class (the kit draws text,
 * images and notices itself); clicks go to the ConversationBehaviorListener first.
 */
public class ConversationFragment extends Fragment {
	private Conversation conversation;
	private final List<UIMessage> messages = new ArrayList<>();
	private final MessageAdapter adapter = new MessageAdapter();
	private LinearLayout plugins;
	private InputProvider resultProvider;
	private boolean resumed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getActivity().getIntent() != null ? getActivity().getIntent().getData() : null;
		if (uri != null && uri.getLastPathSegment() != null && uri.getQueryParameter("targetId") != null) {
			conversation = new Conversation(Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)),
					uri.getQueryParameter("targetId"));
			conversation.setConversationTitle(uri.getQueryParameter("title"));
		}
		RongContext.getInstance().getEventBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		plugins = new LinearLayout(context);
		plugins.setVisibility(View.GONE);
		LinearLayout bar = new LinearLayout(context);
		InputProvider.MainInputProvider input = RongContext.getInstance().getPrimaryInputProvider();
		if (conversation != null && input != null) {
			input.onAttached(this, conversation);
			bar.addView(input.onCreateView(inflater, bar), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		} else if (conversation != null) {
			final EditText text = new EditText(context);
			Button send = new Button(context);
			send.setText("发送");
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(text.getText()) && RongIM.getInstance() != null) {
						RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
								new TextMessage(text.getText().toString()), null, null, null, null);
						text.setText("");
					}
				}
			});
			bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			bar.addView(send);
		}
		if (conversation != null && RongContext.getInstance().getExtendProviders(conversation.getConversationType()).length > 0) {
			Button more = new Button(context);
			more.setText("+");
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					togglePlugins();
				}
			});
			bar.addView(more);
		}
		root.addView(bar);
		root.addView(plugins);
		return root;
	}

	private void togglePlugins() {
		if (plugins.getChildCount() == 0) {
			for (final InputProvider.ExtendProvider provider : RongContext.getInstance().getExtendProviders(conversation.getConversationType())) {
				Button button = new Button(getActivity());
				button.setText(provider.obtainPluginTitle(getActivity()));
				button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(getActivity()), null, null);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						provider.onPluginClick(v);
					}
				});
				plugins.addView(button);
			}
		}
		plugins.setVisibility(plugins.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (conversation == null) {
			return;
		}
		RongContext.getInstance().setConversationOnScreen(conversation.getConversationType(), conversation.getTargetId());
		for (InputProvider provider : RongContext.getInstance().getExtendProviders(conversation.getConversationType())) {
			provider.onAttached(this, conversation);
		}
		if (RongContext.getInstance().getPrimaryInputProvider() != null) {
			RongContext.getInstance().getPrimaryInputProvider().onAttached(this, conversation);
		}
		reload();
	}

	@Override
	public void onPause() {
		resumed = false;
		RongContext.getInstance().setConversationOnScreen(null, null);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		RongContext.getInstance().getEventBus().unregister(this);
		super.onDestroy();
	}

	/** Starts an activity for a provider; the result goes back to that provider. */
	public void startActivityForResult(InputProvider provider, Intent intent, int requestCode) {
		resultProvider = provider;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultProvider != null) {
			resultProvider.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean isMine(Conversation.ConversationType type, String targetId) {
		return conversation != null && conversation.getConversationType() == type && TextUtils.equals(conversation.getTargetId(), targetId);
	}

	private void reload() {
		RongIMClient client = RongIMClient.getInstance();
		if (resumed) {
			client.clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
		}
		// Every stored message of the conversation is fetched at once and the whole list is
		// rebuilt on each matching event, whereas the real kit loads history in pages as the user
		// scrolls up.
		List<Message> latest = client.getLatestMessages(conversation.getConversationType(), conversation.getTargetId(), Integer.MAX_VALUE);
		if (latest == null) {
			return;
		}
		Collections.reverse(latest);
		messages.clear();
		for (Message message : latest) {
			messages.add(new UIMessage(message));
		}
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(Message message) {
		if (isMine(message.getConversationType(), message.getTargetId())) {
			reload();
		}
	}

	public void onEventMainThread(Event.ConversationChangedEvent event) {
		if (isMine(event.getConversationType(), event.getTargetId())) {
			reload();
		}
	}

	public void onEventMainThread(UserInfo info) {
		adapter.notifyDataSetChanged();
	}

	private static class Row {
		IContainerItemProvider.MessageProvider<?> provider;
		TextView name;
		View content;
		boolean custom;
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public UIMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessage().getMessageId();
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Context context = getActivity();
			final UIMessage ui = messages.get(position);
			final Message message = ui.getMessage();
			final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
			Row row = convertView != null ? (Row) convertView.getTag() : null;
			LinearLayout container;
			if (row != null && row.provider == provider) {
				container = (LinearLayout) convertView;
			} else {
				row = new Row();
				row.provider = provider;
				container = new LinearLayout(context);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setTag(row);
				row.name = new TextView(context);
				container.addView(row.name);
				row.content = provider != null ? provider.newView(context, container) : null;
				row.custom = row.content != null;
				if (row.content == null) {
					row.content = new TextView(context);
				}
				container.addView(row.content);
			}
			ProviderTag tag = provider != null ? provider.getClass().getAnnotation(ProviderTag.class) : null;
			boolean notice = message.getContent() instanceof InformationNotificationMessage || tag != null && tag.centerInHorizontal();
			container.setGravity(notice ? Gravity.CENTER_HORIZONTAL
					: message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
			// The sender appears here only as a clickable name line and no portrait image is
			// drawn, unlike the real kit, which shows the sender's portrait beside each message.
			row.name.setVisibility(notice || tag != null && !tag.showPortrait() ? View.GONE : View.VISIBLE);
			UserInfo cached = RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
			final UserInfo sender = cached != null ? cached : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
			row.name.setText(sender.getName());
			row.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
					if (listener != null) {
						listener.onUserPortraitClick(context, message.getConversationType(), sender);
					}
				}
			});
			row.name.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
					return listener != null && listener.onUserPortraitLongClick(context, message.getConversationType(), sender);
				}
			});
			final boolean custom = row.custom;
			if (custom) {
				provider.bindView(row.content, position, message.getContent(), ui);
			} else {
				((TextView) row.content).setText(RongContext.getInstance().getContentSummary(message.getContent()));
			}
			row.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
					if ((listener == null || !listener.onMessageClick(context, v, message)) && custom) {
						provider.onItemClick(v, position, message.getContent(), ui);
					}
				}
			});
			row.content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
					if (listener != null && listener.onMessageLongClick(context, v, message)) {
						return true;
					}
					if (custom) {
						provider.onItemLongClick(v, position, message.getContent(), ui);
					}
					return custom;
				}
			});
			return container;
		}
	}
}
