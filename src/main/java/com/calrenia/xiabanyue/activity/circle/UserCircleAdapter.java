/*
 * Adapter that fills a list of circles, one row per CircleObject with avatar, name, member count
 * and type label. Row headers assume the created circles come first in the list, followed by the
 * joined circles, with the two counters set to match. The first created row carries a header with
 * the created count, and the row at index myAddCircleNum carries a header with the joined count.
 * When adding is enabled, the created header's click is forwarded to the registered add listener.
 */
package com.calrenia.xiabanyue.activity.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.impl.OnUserZoneCircleAddListener;
import com.calrenia.xiabanyue.model.CircleObject;
import com.calrenia.xiabanyue.model.KeyValueModel;
import com.calrenia.xiabanyue.utils.KeyValueUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCircleAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	/**
	 * Owned by the adapter; getList hands out this same instance, so callers that mutate it change
	 * what is displayed.
	 */
	List<CircleObject> list = new ArrayList<CircleObject>();
	/**
	 * Size of the leading created-circles block, and therefore also the position at which the
	 * joined header is drawn.
	 */
	private int myAddCircleNum=0;
	private int myEntryCircleNum=0;
	private OnUserZoneCircleAddListener onUserZoneCircleAddListener;
	private boolean isAddEnable;
	
	
	public UserCircleAdapter(Context context){
		inflater=LayoutInflater.from(context);
	}
	
	public void setOnUserZoneCircleAddListener(
			OnUserZoneCircleAddListener onUserZoneCircleAddListener) {
		this.onUserZoneCircleAddListener = onUserZoneCircleAddListener;
	}

	public List<CircleObject> getList(){
		return list;
	}
	/**
	 * A null list is ignored; nothing is refreshed here, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addList(List<CircleObject> list){
		if (list != null) {
			this.list.addAll(list);
		}
	}
	public void clear(){
		this.list.clear();
	}
	
	public void setMyAddCircleNum(int myAddCircleNum) {
		this.myAddCircleNum = myAddCircleNum;
	}

	public void setMyEntryCircleNum(int myEntryCircleNum) {
		this.myEntryCircleNum = myEntryCircleNum;
	}

	public void setAddEnable(boolean isAddEnable) {
		this.isAddEnable = isAddEnable;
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.user_circle_adapter_item, parent, false);
		}
		final CircleObject circleObject=list.get(position);
		View layoutTitle=ViewHolder.get(convertView, R.id.layout_title);
		ImageView imgAdd=ViewHolder.get(convertView, R.id.img_add);
		TextView tvTitle=ViewHolder.get(convertView, R.id.tv_title);
		TextView tvCircleName=ViewHolder.get(convertView, R.id.tv_circle_name);
		TextView tvCircleType=ViewHolder.get(convertView, R.id.tv_circle_type);
		TextView tvCirclePersonNum=ViewHolder.get(convertView, R.id.tv_circle_person_num);
		ImageView imgAvatar=ViewHolder.get(convertView, R.id.img_avatar);
		View divider=ViewHolder.get(convertView, R.id.divider);
		
		FinalBitmap.create(imgAvatar.getContext()).displayAvatar(imgAvatar, circleObject.getPicUrl());
		tvCircleName.setText(circleObject.getName());
		tvCirclePersonNum.setText(String.valueOf(circleObject.getUserCount()));
		
		// Example with myAddCircleNum=2 and myEntryCircleNum=3: position 0 shows the created
		// header with (2), position 2 shows the joined header with (3), and positions 1, 3 and 4
		// hide it. With myAddCircleNum=0, position 0 falls through to the joined branch instead.
		if(myAddCircleNum>0&&position==0){
			divider.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("我创建的圈子("+myAddCircleNum+")");
			layoutTitle.setVisibility(View.VISIBLE);
			if(isAddEnable){
				imgAdd.setVisibility(View.VISIBLE);
				layoutTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onUserZoneCircleAddListener!=null){
							onUserZoneCircleAddListener.onCircleAdd();
						}
					}
				});
			}
			
		}else if(myEntryCircleNum>0&&myAddCircleNum==position){
			divider.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("我加入的圈子("+myEntryCircleNum+")");
			layoutTitle.setVisibility(View.VISIBLE);
			// Recycled rows may carry the add listener from a created header row, so it is cleared
			// here.
			layoutTitle.setOnClickListener(null);
			imgAdd.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			imgAdd.setVisibility(View.GONE);
			layoutTitle.setVisibility(View.GONE);
		}
		
		// Maps the community type to a display label; when no match is found, the previous text
		// stays.
		KeyValueModel keyValueModel=KeyValueUtils.findCircleType(circleObject.getCommunityType());
		if(keyValueModel!=null){
			tvCircleType.setText(keyValueModel.getValue());
		}
		return convertView;
	}

}
