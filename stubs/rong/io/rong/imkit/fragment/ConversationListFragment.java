/* Stand-in for the Rong IM SDK (not served): ConversationListFragment, the stored conversations through the conversation templates. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Draft;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.util.TimeUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * All conversations of the signed-in user, most recent first. A conversation template (by type)
 * draws its rows beside the target's portrait; without one, or when it gives no view, the kit draws
 * title, summary and time. A click opens the chat unless the ConversationListBehaviorListener
 * consumes it; a click on the portrait goes to that listener.
 */
public class ConversationListFragment extends Fragment {
	private final List<UIConversation> conversations = new ArrayList<>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RongContext.getInstance().getEventBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onDestroy() {
		RongContext.getInstance().getEventBus().unregister(this);
		super.onDestroy();
	}

	private void reload() {
		// Every stored conversation is listed and the host activity's Uri is not read, whereas the
		// real kit reads from that Uri which conversation types to show and whether to aggregate
		// them.
		List<Conversation> list = RongIMClient.getInstance() != null ? RongIMClient.getInstance().getConversationList() : null;
		conversations.clear();
		if (list != null) {
			RongContext context = RongContext.getInstance();
			for (Conversation conversation : list) {
				CharSequence content = !TextUtils.isEmpty(conversation.getDraft()) ? "[草稿]" + conversation.getDraft()
						: conversation.getLatestMessage() != null ? context.getContentSummary(conversation.getLatestMessage().getContent()) : "";
				conversations.add(new UIConversation(conversation, title(conversation), content));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private static Uri portrait(UIConversation conversation) {
		RongContext context = RongContext.getInstance();
		if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
			Group group = context.getGroupInfoFromCache(conversation.getConversationTargetId());
			return group != null ? group.getPortraitUri() : null;
		}
		UserInfo user = context.getUserInfoFromCache(conversation.getConversationTargetId());
		return user != null ? user.getPortraitUri() : null;
	}

	private static String title(Conversation conversation) {
		RongContext context = RongContext.getInstance();
		IContainerItemProvider.ConversationProvider<?> provider = context.getConversationTemplate(conversation.getConversationType());
		String title = provider != null ? provider.getTitle(conversation.getTargetId()) : null;
		if (title == null && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
			Group group = context.getGroupInfoFromCache(conversation.getTargetId());
			title = group != null ? group.getName() : null;
		} else if (title == null) {
			UserInfo user = context.getUserInfoFromCache(conversation.getTargetId());
			title = user != null ? user.getName() : null;
		}
		return title != null ? title : conversation.getConversationTitle() != null ? conversation.getConversationTitle() : conversation.getTargetId();
	}

	public void onEventMainThread(Message message) {
		reload();
	}

	public void onEventMainThread(Event.ConversationChangedEvent event) {
		reload();
	}

	public void onEventMainThread(UserInfo info) {
		reload();
	}

	public void onEventMainThread(Group group) {
		reload();
	}

	public void onEventMainThread(Draft draft) {
		reload();
	}

	private static class Row {
		IContainerItemProvider.ConversationProvider<?> provider;
		SimpleDraweeView portrait;
		View custom;
		TextView title;
		TextView content;
		TextView time;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public UIConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = getActivity();
			final UIConversation ui = conversations.get(position);
			final IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(ui.getConversationType());
			Row row = convertView != null ? (Row) convertView.getTag() : null;
			LinearLayout container;
			if (row != null && row.provider == provider) {
				container = (LinearLayout) convertView;
			} else {
				row = new Row();
				row.provider = provider;
				container = new LinearLayout(context);
				container.setTag(row);
				int size = (int) (48 * context.getResources().getDisplayMetrics().density);
				row.portrait = new SimpleDraweeView(context);
				row.portrait.setBackgroundColor(Color.LTGRAY);
				container.addView(row.portrait, new LinearLayout.LayoutParams(size, size));
				LinearLayout body = new LinearLayout(context);
				body.setOrientation(LinearLayout.VERTICAL);
				container.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				row.custom = provider != null ? provider.newView(context, body) : null;
				if (row.custom != null) {
					body.addView(row.custom);
				} else {
					row.title = new TextView(context);
					row.content = new TextView(context);
					row.time = new TextView(context);
					body.addView(row.title);
					body.addView(row.content);
					body.addView(row.time);
				}
			}
			row.portrait.setImageURI(portrait(ui));
			row.portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
					if (listener != null) {
						listener.onConversationPortraitClick(context, ui.getConversationType(), ui.getConversationTargetId());
					}
				}
			});
			row.portrait.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
					return listener != null && listener.onConversationPortraitLongClick(context, ui.getConversationType(), ui.getConversationTargetId());
				}
			});
			if (row.custom != null) {
				provider.bindView(row.custom, position, ui);
			} else {
				int unread = ui.getUnreadMessageCount();
				row.title.setText(unread > 0 ? ui.getConversationTitle() + " (" + unread + ")" : ui.getConversationTitle());
				row.content.setText(ui.getConversationContent());
				row.time.setText(ui.getSentTime() > 0 ? TimeUtils.formatTime(ui.getSentTime()) : "");
			}
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
					if ((listener == null || !listener.onConversationClick(context, v, ui)) && RongIM.getInstance() != null) {
						RongIM.getInstance().startConversation(context, ui.getConversationType(), ui.getConversationTargetId(), ui.getConversationTitle());
					}
				}
			});
			container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
					return listener != null && listener.onConversationLongClick(context, v, ui);
				}
			});
			return container;
		}
	}
}
