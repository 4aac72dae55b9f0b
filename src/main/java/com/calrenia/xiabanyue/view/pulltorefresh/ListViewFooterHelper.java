/*
 * Drives a tappable "load more" footer for a ListView, built from item_list_load. add() attaches
 * the footer only the first time and always returns it to the idle "点击加载" text. A tap calls
 * load(), which shows the spinner and the load_data string and then calls
 * OnToLoadListener.onToLoad. The caller must call reset() or add() once data arrives, because
 * isLoading blocks further loads until then. remove() detaches the footer and clears both flags.
 */
package com.calrenia.xiabanyue.view.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;

/**
 * 处理ListView的一些事情。
 */
public class ListViewFooterHelper {

	private ListView mListView;
	private View mHFView;
	private ProgressBar mProgressBar;
	private TextView mText;
	
	private OnToLoadListener mOnToLoadListener;
	
	private boolean isAdd = false;
	private boolean isLoading = false;

	/**
	 * The idle text that add() and reset() restore.
	 */
	private String mDefaultText = "点击加载";

	/**
	 * 当前项
	 */
	private int mCurrentPosition = -1;
	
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

	public ListViewFooterHelper(Context context, ListView list) {
		mHFView = View.inflate(context, R.layout.item_list_load, null);
		mHFView.setOnClickListener(mOnClickListener);

		mProgressBar = (ProgressBar) mHFView.findViewById(R.id.item_list_load_progress);
		mText = (TextView) mHFView.findViewById(R.id.item_list_load_text);
		
		mListView = list;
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
		// Replaces the built-in listener, so taps stop reaching load().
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
		// A footer that is detached, or a load still in progress, makes a tap do nothing.
		if (isAdd && !isLoading) {
			mProgressBar.setVisibility(View.VISIBLE);
			mText.setText(R.string.load_data);
			if (mOnToLoadListener != null) {
				mOnToLoadListener.onToLoad();
				// isLoading is set only when a listener exists, so a tap with no listener leaves
				// the footer able to load again.
				isLoading = true;
			}
		}
	}

	public void remove() {
		if (isAdd) {
			mListView.removeFooterView(mHFView);
			isAdd = false;
			// isLoading is cleared too, so the next add() and load() start from the idle state.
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
