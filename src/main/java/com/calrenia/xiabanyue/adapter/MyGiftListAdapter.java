/*
 * Shows the gifts the user has received, one row per GiftModel: sender name, gift value and name,
 * send time, avatar and gift image. Clicks on the avatar, the open and close icons, and the letter
 * and return buttons are passed to listeners set from outside. Data is appended with addList and
 * removed with clear; neither calls notifyDataSetChanged. Rows are built once per gift and kept in
 * the map, not recycled through convertView.
 */
package com.calrenia.xiabanyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.impl.OnItemAvatarClickListener;
import com.calrenia.xiabanyue.impl.OnUserGiftItemButtonClickListener;
import com.calrenia.xiabanyue.model.GiftModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Maps a gift's send time to its inflated row. convertView is never used, so rows stay alive
	 * for the adapter's lifetime. A cached row is reused only for the gift it was built for.
	 */
	private Map<String, View> map = new HashMap<String, View>();

	/**
	 * getList returns this list itself, so callers share and can change the adapter's backing
	 * data.
	 */
	private List<GiftModel> list = new ArrayList<GiftModel>();

	/**
	 * Either listener may be null; each click handler checks before calling it.
	 */
	private OnUserGiftItemButtonClickListener onUserGiftItemButtonClickListener;

	private OnItemAvatarClickListener onItemAvatarClickListener;

	public MyGiftListAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnUserGiftItemButtonClickListener(OnUserGiftItemButtonClickListener onUserGiftItemButtonClickListener) {
		this.onUserGiftItemButtonClickListener = onUserGiftItemButtonClickListener;
	}
	
	public void setOnItemAvatarClickListener(
			OnItemAvatarClickListener onItemAvatarClickListener) {
		this.onItemAvatarClickListener = onItemAvatarClickListener;
	}

	public void addList(List<GiftModel> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
	
	public List<GiftModel> getList(){
		return list;
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list is cleared or reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final GiftModel giftModel = list.get(position);
		// Item views are cached by send time and reused as they are
		if (map.get(giftModel.getSendTime()) == null || map.get(giftModel.getSendTime()).getTag() != giftModel) {
			view = LayoutInflater.from(mContext).inflate(R.layout.user_gift_dapter_item, null);

			final View menuView = view.findViewById(R.id.menu_view);
			// setOnClickListener makes the view clickable even with a null listener, so taps on
			// the menu area are taken by it and do nothing.
			menuView.setOnClickListener(null);
			ImageView imgGift = (ImageView) view.findViewById(R.id.img_gift);
			ImageView imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
			imgAvatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onItemAvatarClickListener!=null){
						onItemAvatarClickListener.OnClickAvatar(giftModel.getSendCode());
					}
				}
			});

			ImageView imgOpen = (ImageView) view.findViewById(R.id.img_open);
			imgOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onUserGiftItemButtonClickListener != null) {
						// Open and close pass this row's menu view, not the model, so the listener
						// acts on that row's view directly.
						onUserGiftItemButtonClickListener.OnClickOpen(menuView);
					}
				}
			});

			ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
			imgClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onUserGiftItemButtonClickListener != null) {
						onUserGiftItemButtonClickListener.OnClickClose(menuView);
					}
				}
			});

			Button btnLetter = (Button) view.findViewById(R.id.btn_letter);
			btnLetter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onUserGiftItemButtonClickListener != null) {
						onUserGiftItemButtonClickListener.OnClickLetter(giftModel);
					}
				}
			});

			Button btnReturn = (Button) view.findViewById(R.id.btn_return);
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onUserGiftItemButtonClickListener != null) {
						onUserGiftItemButtonClickListener.OnClickReturn(giftModel);
					}
				}
			});

			TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
			TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

			tvUserName.setText(giftModel.getSendName());
			tvDesc.setText("送你价值" + giftModel.getCharm() + "爱币的" + giftModel.getName());
			tvTime.setText(giftModel.getSendTime());
			WorkApp.finalBitmap.displayAvatar(imgAvatar, giftModel.getUserHead());
			WorkApp.finalBitmap.displayAvatar(imgGift, giftModel.getPicPath());
			// The tag lets a later getView call check that the cached row still belongs to this
			// exact object.
			view.setTag(giftModel);
			map.put(giftModel.getSendTime(), view);
		} else {
			view = map.get(giftModel.getSendTime());
		}
		return view;
	}
}
