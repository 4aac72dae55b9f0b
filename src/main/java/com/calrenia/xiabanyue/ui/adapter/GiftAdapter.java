/*
 * Shows received gifts as rows with the sender's avatar, name, a description, the time, a picture
 * and a set of action controls. Taps on those controls go through small listener classes to one
 * GiftActionListener. Rows are built once per gift and kept in a map keyed by send time, instead
 * of recycling convertView. Each listener class holds this adapter and reads its listener field at
 * tap time, so setListener may be called before or after rows exist. The showButtons flag from the
 * constructor decides whether the open control appears.
 */
package com.calrenia.xiabanyue.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.model.GiftModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends BaseAdapter {

	boolean showButtons;
	private Context context;
	/**
	 * Maps a send-time string to the row built for it. Entries are overwritten, never removed.
	 */
	private Map<String, View> viewCache = new HashMap<String, View>();
	private List<GiftModel> gifts = new ArrayList<GiftModel>();
	/**
	 * Package-visible so that the listener classes in this package can read it. While it is null,
	 * every tap is ignored.
	 */
	GiftActionListener listener;

	public GiftAdapter(Context context, boolean showButtons) {
		this.context = context;
		this.showButtons = showButtons;
	}

	public void clear() {
		gifts.clear();
	}

	public void setListener(GiftActionListener listener) {
		this.listener = listener;
	}

	public void addGifts(List<GiftModel> giftModels) {
		if (null != giftModels) {
			this.gifts.addAll(giftModels);
		}
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GiftModel gift = gifts.get(position);

		// Item views are cached by send time instead of recycling convertView
		View view = viewCache.get(gift.getSendTime());
		// A cached view is reused only for the gift it was built for; another gift with the
		// same send time gets a new view. clear() does not empty the cache.
		if (null == view || view.getTag() != gift) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_gift, null);
			// The open and close controls both receive this inner layout rather than the whole
			// row, so OnClickOpen and OnClickClose are passed openLayout.
			final View openLayout = view.findViewById(R.id.open_layout);
			openLayout.setOnClickListener(null);

			SimpleDraweeView pictureView = (SimpleDraweeView) view.findViewById(R.id.picture_view);
			SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.avatar_view);

			avatarView.setOnClickListener(new AvatarClickListener(this, gift));

			ImageView openView = (ImageView) view.findViewById(R.id.open_view);
			// showButtons is read only when a row is built, so changing the field later does not
			// alter rows already cached.
			openView.setVisibility(showButtons ? View.VISIBLE : View.GONE);
			openView.setOnClickListener(new OpenClickListener(this, openLayout));

			ImageView closeView = (ImageView) view.findViewById(R.id.close_view);
			closeView.setOnClickListener(new CloseClickListener(this, openLayout));

			Button secondaryView = (Button) view.findViewById(R.id.secondary_button);
			secondaryView.setOnClickListener(new SecondaryClickListener(this, gift));


			Button primaryView = (Button) view.findViewById(R.id.primary_button);
			primaryView.setOnClickListener(new PrimaryClickListener(this, gift));

			TextView nameView = (TextView) view.findViewById(R.id.send_name_view);
			TextView desView = (TextView) view.findViewById(R.id.des_view);
			TextView timeView = (TextView) view.findViewById(R.id.time_view);

			nameView.setText(gift.getSendName());
			// For example, an ingot count of 30 and a name Rose give the fixed prefix, then 30,
			// then the fixed middle text, then Rose.
			desView.setText("赠送价值" + gift.getIngotCount() + "元宝的" + gift.getName());
			timeView.setText(gift.getSendTime());

			if (!TextUtils.isEmpty(gift.getUserHead())) {
				avatarView.setImageURI(Uri.parse(gift.getUserHead()));
			}

			if (!TextUtils.isEmpty(gift.getPicPath())) {
				pictureView.setImageURI(Uri.parse(gift.getPicPath()));
			}

			// The tag holds the gift object itself, so the identity check above can tell whether a
			// cached row still belongs to that gift.
			view.setTag(gift);
			viewCache.put(gift.getSendTime(), view);
		} else {
			view = viewCache.get(gift.getSendTime());
		}
		return view;
	}

	public interface GiftActionListener {
		public void onAvatarClick(GiftModel gift);
		public void OnClickOpen(View view);
		public void OnClickClose(View view);
		public void onSecondaryAction(GiftModel gift);
		public void onPrimaryAction(GiftModel gift);
	}

}
