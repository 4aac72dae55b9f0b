/* Stand-in for the Rong IM SDK (not served): InputProvider, the chat input bar (MainInputProvider) and its plugins (ExtendProvider). */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
	private final RongContext context;
	private ConversationFragment fragment;
	private Conversation conversation;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public RongContext getContext() {
		return context;
	}

	/** The chat fragment showing this provider, null before the first chat opens. */
	public Fragment getCurrentFragment() {
		return fragment;
	}

	public Conversation getCurrentConversation() {
		return conversation;
	}

	/** Kit side: the chat that now shows this provider. */
	public void onAttached(ConversationFragment fragment, Conversation conversation) {
		this.fragment = fragment;
		this.conversation = conversation;
	}

	/** Started from the chat fragment; the result comes back to this provider's onActivityResult. */
	public void startActivityForResult(Intent intent, int requestCode) {
		fragment.startActivityForResult(this, intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The input bar; the kit's own (a text field and a send button) is used when none is set. */
	public abstract static class MainInputProvider extends InputProvider {

		public MainInputProvider(RongContext context) {
			super(context);
		}

		public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);
	}

	/** A plugin of the "+" panel. */
	public abstract static class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
