/*
 * Pages a flat emoji list into grids. Each page of this outer adapter is a freshly built
 * four-column GridView showing a slice of up to pageSize emojis. That slice is filled by the inner
 * EmojiGridAdapter, which inflates one icon-and-name cell per emoji. The single listener set
 * through setListener is attached to every page grid built after it is set.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

import java.util.List;

/**
 * 表情翻页的Adapter,每一项是一页表情网格
 */
public class EmojiPageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<EmojiItem> emojis;
	/**
	 * Eight emojis per page; with four columns that fills two rows.
	 */
	private int pageSize = 8;
	
	/**
	 * The view group and fragment manager arguments are not kept.
	 */
	public EmojiPageAdapter(Context context, ViewGroup vg,List<EmojiItem> emojis, FragmentManager fm) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.emojis = emojis;
	}
	EmojiPageClickListener listener;
	public void setListener(EmojiPageClickListener listener){
		this.listener = listener;
	}

	
	public interface EmojiPageClickListener extends AdapterView.OnItemClickListener{}
	
	@Override
	public int getCount() {
		// One page per run of pageSize emojis; the last page may be partly filled.
		return (emojis.size() + pageSize - 1) / pageSize;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Slice bounds for this page, clamped to the list end: with 19 emojis, page 2 gets start
		// 16 and end 24 cut to 19, so it holds three emojis.
		int start = position * pageSize;
		int end = (position + 1) * pageSize;
		if (end > emojis.size()) {
			end = emojis.size();
		}
		// subList is a view backed by emojis, so the list must not be structurally changed while
		// pages are shown.
		List<EmojiItem> sub = emojis.subList(start, end);
		GridView gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
		gridView.setHorizontalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
		gridView.setAdapter(new EmojiGridAdapter(sub));
		// The listener receives positions inside this page's grid; add start to get the index in
		// emojis.
		if(listener != null){
			gridView.setOnItemClickListener(listener);
		}
		return gridView;
	}
	
	
	class EmojiGridAdapter extends BaseAdapter {
		List<EmojiItem> emojis;
		public EmojiGridAdapter(List<EmojiItem> emojis){this.emojis = emojis;}
		public EmojiItem getEmoji(int index) {return emojis.get(index);}
		@Override
		public int getCount() {return emojis.size();}
		@Override
		public Object getItem(int position) {return getEmoji(position);}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rc_wi_emoji_extend,null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image_emoji);
			TextView tv = (TextView) convertView.findViewById(R.id.text_name);
			
			iv.setTag(emojis.get(position));
			iv.setImageResource(emojis.get(position).getImageRes());
			tv.setText(emojis.get(position).getName());
			return convertView;
		}
	}

	
}
