/*
 * Binds conversation members into grid cells built in code, each an avatar above a single-line
 * name, through the newView and bindView hooks of ViewHolderAdapter. Two sentinel user ids turn a
 * cell into a plus or minus button instead of a member. The admin code is only stored and handed
 * back through its getter and setter.
 */
package com.calrenia.xiabanyue.ui.adapter.im;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.ui.adapter.ViewHolderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import io.rong.imlib.model.UserInfo;

/**
 * Members of a conversation as avatar and name cells; the entries "RongAddBtn" and "RongDelBtn"
 * are drawn as the add and delete buttons. Keeps the group admin's user code.
 */
public class MemberGridAdapter extends ViewHolderAdapter<UserInfo> {
	private String adminCode;

	/**
	 * The context argument is not kept; newView takes its context from the parent view.
	 */
	public MemberGridAdapter(Context context) {
	}

	public String getAdminCode() {
		return adminCode;
	}

	public void setAdminCode(String adminCode) {
		this.adminCode = adminCode;
	}

	/**
	 * Casts whatever getItems returns to a UserInfo list without copying it.
	 */
	public List<UserInfo> getDataList() {
		return (List<UserInfo>) getItems();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View newView(Context context, int position, ViewGroup parent) {
		// Replaces the passed context with the parent's, so views are built with the context of
		// the grid they live in.
		context = parent.getContext();
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		// Converts 48 dp to pixels and truncates; at density 2.0 this gives 96 px for both width
		// and height.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		SimpleDraweeView avatar = new SimpleDraweeView(context);
		cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine(true);
		cell.addView(name);
		// The Holder is stored as the tag so bindView can find both child views without searching
		// the tree.
		cell.setTag(new Holder(avatar, name));
		return cell;
	}

	@Override
	protected void bindView(View view, int position, UserInfo item) {
		Holder holder = (Holder) view.getTag();
		if ("RongAddBtn".equals(item.getUserId())) {
			// Clearing the image keeps a recycled cell from still showing a previous member's
			// portrait behind the sign.
			holder.avatar.setImageURI(null);
			holder.name.setText("+");
		} else if ("RongDelBtn".equals(item.getUserId())) {
			holder.avatar.setImageURI(null);
			holder.name.setText("-");
		} else {
			holder.avatar.setImageURI(item.getPortraitUri());
			holder.name.setText(item.getName());
		}
	}

	/**
	 * Fixed references to one cell's avatar and name, created once per cell in newView.
	 */
	static class Holder {
		final SimpleDraweeView avatar;
		final TextView name;

		Holder(SimpleDraweeView avatar, TextView name) {
			this.avatar = avatar;
			this.name = name;
		}
	}
}
