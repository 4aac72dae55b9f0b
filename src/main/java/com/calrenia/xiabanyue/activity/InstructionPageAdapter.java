/*
 * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the view at the given
 * position to the pager and returns it as the key, destroyItem removes it, and isViewFromObject
 * matches by equality.
 */
package com.calrenia.xiabanyue.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能介绍
 */
public class InstructionPageAdapter extends PagerAdapter {
	private List<View> mView;

	public InstructionPageAdapter(List<View> mView) {
		this.mView = mView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.mView.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.mView.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

}
