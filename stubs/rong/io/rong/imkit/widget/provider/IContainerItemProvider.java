/* Stand-in for the Rong IM SDK (not served): IContainerItemProvider, the row templates for messages and conversations. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

	/** The view returned here is the one handed back to bindView (holders may sit in its tag). */
	View newView(Context context, ViewGroup group);

	/** Draws one message type in a chat; bound to its content class by @ProviderTag. */
	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

		public abstract void bindView(View view, int position, T content, UIMessage message);

		/** Text for the conversation list and notifications. */
		public abstract Spannable getContentSummary(T content);

		public abstract void onItemClick(View view, int position, T content, UIMessage message);

		public void onItemLongClick(View view, int position, T content, UIMessage message) {
		}
	}

	/** Draws one conversation type in the conversation list; bound by @ConversationProviderTag. A null view or title means the default. */
	interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider {

		String getTitle(String id);

		Uri getPortraitUri(String id);

		void bindView(View view, int position, T data);
	}
}
