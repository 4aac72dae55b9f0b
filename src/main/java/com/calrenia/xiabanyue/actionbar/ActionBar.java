/*
 * Custom title bar that inflates action_bar into itself, injects its child views, and exposes
 * setters for the home button, logo, avatar, title and label. Actions are inflated into item
 * views, tagged with their Action, and given this bar as their click listener. onClick reads the
 * tag back and forwards the click to the action's own listener. The home button uses the same
 * tag-and-forward path.
 */
package com.calrenia.xiabanyue.actionbar;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.utils.DLog;
import com.peace.utils.ViewUtils;
import com.peace.utils.view.annotation.ViewInject;

public class ActionBar extends FrameLayout implements View.OnClickListener {

	@ViewInject(R.id.actionbar_home)
	private FrameLayout actionbarHome;
	@ViewInject(R.id.actionbar_logo)
	private ImageView actionbarLogo;
	@ViewInject(R.id.actionbar_avatar)
	private ImageView actionbarAvatar;
	@ViewInject(R.id.actionbar_indicator)
	private ImageView actionbarIndicator;
	@ViewInject(R.id.actionbar_title)
	private TextView actionbarTitle;
	@ViewInject(R.id.actionbar_label)
	private TextView actionbarLabel;
	@ViewInject(R.id.actionbar_actions)
	private LinearLayout mActionsView;
	private LayoutInflater mInflater;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mInflater = LayoutInflater.from(context);
		// Passing true attaches the layout's views as children of the bar, which must happen
		// before inject can find them.
		this.mInflater.inflate(R.layout.action_bar, this, true);

		ViewUtils.inject(ActionBar.this);
	}

	/**
	 * Shows the action's resource as the logo and routes home clicks to the action's listener.
	 */
	public void setHomeAction(Action action) {
		setActionBarLogo(action.getResId());
		setActionBarHomeListener(action);
	}

	public void setActionBarAvatarEnable() {
		// 8 and 0 are View.GONE and View.VISIBLE, so the avatar is shown instead of the logo.
		this.actionbarLogo.setVisibility(8);
		this.actionbarAvatar.setVisibility(0);
	}

	public void setActionBarLogo(int resId) {
		this.actionbarLogo.setImageResource(resId);
	}

	public void setActionBarHomeListener(Action action) {
		// The tag carries the Action for onClick to resolve, and the frame is made visible here.
		this.actionbarHome.setTag(action);
		this.actionbarHome.setOnClickListener(this);
		this.actionbarHome.setVisibility(0);
	}

	public void clearHomeAction() {
		this.actionbarHome.setVisibility(8);
	}

	public void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
		this.actionbarLogo
				.setVisibility(displayHomeAsUpEnabled ? 0 : 8);
	}

	public void setTitle(CharSequence title) {
		this.actionbarTitle.setText(title);
	}

	public void setTitle(int resid) {
		this.actionbarTitle.setText(resid);
	}
	
	
	public void setLabel(int resid) {
		this.actionbarLabel.setText(resid);
	}
	
	public void setLabel(CharSequence lable) {
		this.actionbarLabel.setText(lable);
	}

	public ImageView getActionBarLogo() {
		return this.actionbarLogo;
	}

	public ImageView getActionBarAvatar() {
		return this.actionbarAvatar;
	}

	public ImageView getActionBarIndicator() {
		return this.actionbarIndicator;
	}

	public void setOnTitleClickListener(OnClickListener onClickListener) {
		this.actionbarTitle.setOnClickListener(onClickListener);
	}

	/**
	 * This is the shared handler for home and action views. A view whose tag is not an Action, or
	 * whose action has a null listener, does nothing.
	 */
	public void onClick(View v) {
		Object tag = v.getTag();
		DLog.d("DEBUG", "tag ==" + tag);
		if ((tag instanceof Action)) {
			Action action = (Action) tag;
			OnClickListener listener = action.getListener();
			DLog.d("DEBUG", "listener ==" + listener);
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}

	public void addAction(Action action) {
		// Appends the action by using the current child count as the insert position.
		int index = this.mActionsView.getChildCount();
		addAction(action, index);
	}

	public void addAction(Action action, int index) {
		this.mActionsView.addView(inflateAction(action), index);
	}

	public void removeAllActions() {
		this.mActionsView.removeAllViews();
	}

	public void removeActionAt(int position) {
		this.mActionsView.removeViewAt(position);
	}

	public void removeAction(Action action) {
		// Children are matched by tag with equals; ActionItem does not override equals, so only
		// the same instance matches.
		int childCount = this.mActionsView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = this.mActionsView.getChildAt(i);
			if (view == null)
				continue;
			Object tag = view.getTag();
			if (!(tag instanceof Action) || (!tag.equals(action)))
				continue;
			this.mActionsView.removeView(view);
		}
	}

	public int getActionCount() {
		return this.mActionsView.getChildCount();
	}

	public View getActionView(int index) {
		return this.mActionsView.getChildAt(index);
	}

	private View inflateAction(Action action) {
		View view = null;
		// Image mode gets an icon item; any other mode, including a null mode, falls to the text
		// branch.
		if (action.getMode() == Action.ActionMode.Image) {
			view = this.mInflater.inflate(R.layout.action_image_item,
					this.mActionsView, false);
			ImageView labelView = (ImageView) view
					.findViewById(R.id.action_icon);
			labelView.setImageResource(action.getResId());
		} else {
			view = this.mInflater.inflate(R.layout.action_text_item, this.mActionsView,
					false);
			TextView labelView = (TextView) view.findViewById(R.id.action_tt);
			// Empty or null text falls back to the resource id as a string resource; otherwise the
			// text is parsed as HTML, so markup tags render styled.
			if (TextUtils.isEmpty(action.getText()))
				labelView.setText(action.getResId());
			else
				labelView.setText(Html.fromHtml(action.getText()));
		}
		// The tag and listener let onClick find this action later.
		view.setTag(action);
		view.setOnClickListener(this);
		return view;
	}
}
