/*
 * Manages a "load more" footer row inflated from item_list_load and attached to the given
 * ListView. Call add() to attach the footer once and show its idle text. A tap on the footer runs
 * load(), which shows the progress bar and asks OnToLoadListener for more data. The isAdd and
 * isLoading flags keep a second load from starting until reset() or add() clears isLoading.
 * remove() detaches the footer and clears both flags.
 */
package com.calrenia.xiabanyue.view.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

/**
 * 处理GridView的一些事情。
 */
public class GridViewFooterHelper {

	private ListView mListView;
	private View mHFView;
	private ProgressBar mProgressBar;
	private TextView mText;
	
	private OnToLoadListener mOnToLoadListener;
	
	/**
	 * True while the footer is attached; add() and remove() check it, so addFooterView and
	 * removeFooterView run at most once per attach.
	 */
	private boolean isAdd = false;
	/**
	 * Set only after the listener has been called, so load() runs once until reset(), add() or
	 * remove() clears it.
	 */
	private boolean isLoading = false;

	private String mDefaultText = "点击加载";

	/**
	 * 当前项
	 */
	private int mCurrentPosition = -1;
	
	/**
	 * The position is only stored here; nothing in this class reads it.
	 */
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		mCurrentPosition = currentPosition;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			load();
		}
	};

	public GridViewFooterHelper(Context context, ListView listview) {
		mHFView = View.inflate(context, R.layout.item_list_load, null);
		mHFView.setOnClickListener(mOnClickListener);

		mProgressBar = (ProgressBar) mHFView.findViewById(R.id.item_list_load_progress);
		mText = (TextView) mHFView.findViewById(R.id.item_list_load_text);
		
		mListView = listview;
	}

	/**
	 * 
	 * @param onToLoadListener
	 *            回调
	 */
	public void setOnToLoadListener(OnToLoadListener onToLoadListener) {
		mOnToLoadListener = onToLoadListener;
	}
	
	/**
	 * 点击事件监听
	 * @param onClickListener
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// Replaces mOnClickListener on the footer, so after this call a tap no longer triggers
		// load().
		mHFView.setOnClickListener(onClickListener);
	}

	public void add() {
		if (!isAdd) {
			mListView.addFooterView(mHFView);
			isAdd = true;
		}
		mProgressBar.setVisibility(View.GONE);
		mText.setText(mDefaultText);
		isLoading = false;
	}

	public void reset() {
		mProgressBar.setVisibility(View.GONE);
		mText.setText(mDefaultText);
		isLoading = false;
	}

	public void load() {
		// Loading only starts while the footer is attached and no load is running.
		if (isAdd && !isLoading) {
			mProgressBar.setVisibility(View.VISIBLE);
			mText.setText(R.string.load_data);
			if (mOnToLoadListener != null) {
				mOnToLoadListener.onToLoad();
				// With no listener set, the progress bar still shows but isLoading stays false, so
				// the next tap calls load() again.
				isLoading = true;
			}
		}
	}

	public void remove() {
		if (isAdd) {
			mListView.removeFooterView(mHFView);
			isAdd = false;
			isLoading = false;
		}
	}
	
	/**
	 * 加载更多监听
	 */
	public interface OnToLoadListener{
		public void onToLoad();
	}
}
