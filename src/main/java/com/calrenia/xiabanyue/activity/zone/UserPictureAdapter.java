/*
 * Feeds a list of BlogModel items to an AdapterView. Each cell shows either an add button or the
 * item's picture loaded through FinalBitmap, chosen by isAddEnable. Callers change the backing
 * list with addList, addBlogModel and clear. None of these methods call notifyDataSetChanged, so
 * the caller must do that after a change.
 */
package com.calrenia.xiabanyue.activity.zone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.FinalBitmap;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.adapter.ViewHolder;
import com.calrenia.xiabanyue.model.BlogModel;

import java.util.ArrayList;
import java.util.List;

public class UserPictureAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<BlogModel> list = new ArrayList<BlogModel>();

	public UserPictureAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the live backing list, so edits made through it change what the adapter shows.
	 */
	public List<BlogModel> getList(){
		return list;
	}
	
	public void addList(List<BlogModel> list){
		// A null list is ignored, and entries are appended after the existing ones.
		if(list!=null){
			this.list.addAll(list);
		}
	}
	
	public void addBlogModel(BlogModel blogModel){
		list.add(blogModel);
	}

	public void clear(){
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
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled view, passing a null parent.
			convertView = mInflater.inflate(R.layout.zone_user_picture_adapter_item, null);
		}

		BlogModel blogModel = list.get(position);
		
		ImageView img = ViewHolder.get(convertView, R.id.img_picture);
		View btnAdd = ViewHolder.get(convertView, R.id.btn_add);
		
		// Both visibilities are set in each branch because a recycled cell may last have shown the
		// other kind of item.
		if(blogModel.isAddEnable()){
			btnAdd.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
		}else{
			btnAdd.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);
			FinalBitmap.create(img.getContext()).display(img, blogModel.getBlogPic());
		}
		
		return convertView;
	}

}
