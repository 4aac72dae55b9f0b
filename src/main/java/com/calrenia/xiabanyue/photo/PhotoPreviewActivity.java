/*
 * Shows a swipeable gallery of image URLs with a "current/total" counter above it. onCreate reads
 * the start position and URL array from the launching intent on first start, or from the saved
 * state after recreation. It gives the URLs to an ImagePageAdapter on the ViewPager and jumps to
 * that page. onPageSelected keeps currentIndex and the counter in step while swiping, and
 * onSaveInstanceState stores both so a recreated screen reopens on the same page.
 */
package com.calrenia.xiabanyue.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.peace.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Zero-based page index, shown to the user as one more.
	 */
	private int currentIndex;
	private String[] urls;
	@ViewInject(R.id.tv_postion)
	private TextView tv_postion;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null only on first creation, so the intent extras are read just once and
		// later restores use the saved copy.
		if(null == savedInstanceState){
			currentIndex = getIntent().getIntExtra("position", 0);
			urls = getIntent().getStringArrayExtra("urls");
		} else{
			currentIndex = savedInstanceState.getInt("position");
			urls = savedInstanceState.getStringArray("urls");
		}
		List<View> views = new ArrayList<View>();
		List<String> images = new ArrayList<String>();
		// The "urls" array must be present; its length sets the page count and the counter's
		// total.
		for (int i = 0; i < urls.length; i++) {
			PhotoView photoView = new PhotoView(this);
			views.add(photoView);
			images.add(urls[i]);
		}
		ImagePageAdapter adapter = new ImagePageAdapter(this);
		adapter.addImages(images);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);
		// Set after the listener is attached, so the counter can be kept in step from the first
		// page change.
		viewpager.setCurrentItem(currentIndex);
		// The counter is one-based: with five URLs and position 2, it reads "3/5".
		tv_postion.setText((currentIndex + 1) + "/" + urls.length);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", currentIndex);
		outState.putSerializable("urls", urls);
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_photo_preview;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Updating currentIndex here is what onSaveInstanceState later writes out.
		currentIndex = position;
		tv_postion.setText((currentIndex + 1) + "/" + urls.length);
	}
}
