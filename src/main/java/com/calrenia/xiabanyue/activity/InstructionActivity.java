/*
 * Intro pager with three image pages, a description line, three dot indicators, and buttons that
 * open login or registration. initView inflates one page view per image into a list handed to
 * InstructionPageAdapter, then selects the first dot and its text. onPageSelected keeps the dots
 * and the text in step with the current page.
 */
package com.calrenia.xiabanyue.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.activity.login.LoginActivity;
import com.calrenia.xiabanyue.activity.register.RegisterActivity;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍
 */
public class InstructionActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager = null;
	@ViewInject(R.id.tv_desc)
	private TextView tvDesc;

	/**
	 * The page count comes from this array; strs and the three dots must cover the same indexes,
	 * because onPageSelected indexes strs by page position.
	 */
	private int[] mImages = { R.drawable.guide_page_first,
			R.drawable.guide_page_third, R.drawable.guide_page_three };

	private int[] strs = { R.string.instruction_page1_desc,
			R.string.instruction_page1_desc, R.string.instruction_page1_desc, };

	private List<View> views = new ArrayList<View>();
	@ViewInject(R.id.dots1)
	private ImageView dot1 = null;
	@ViewInject(R.id.dots2)
	private ImageView dot2 = null;
	@ViewInject(R.id.dots3)
	private ImageView dot3 = null;

	@Override
	protected void initView() {
		super.initView();
		for (int i = 0; i < mImages.length; i++) {
			// Each view is inflated without a parent because the adapter adds it to the pager
			// later.
			View view = getLayoutInflater().inflate(
					R.layout.instrction_viewpager_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			imageView.setImageResource(mImages[i]);
			views.add(view);
		}
		InstructionPageAdapter adapter = new InstructionPageAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// This is needed because ViewPager does not call onPageSelected for the initial page 0.
		dot1.setSelected(true);
		tvDesc.setText(strs[0]);
	}

	@Override
	protected int getCotentView() {
		return R.layout.activity_instruction;
	}

	@OnClick(R.id.btn_login)
	public void doLogin(View v) {
		startActivity(new Intent(this, LoginActivity.class));
	}

	@OnClick(R.id.btn_free_register)
	public void doRegister(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		tvDesc.setText(strs[arg0]);
		// Selects exactly the dot that matches the page and clears the other two.
		switch (arg0) {
		case 0:
			dot1.setSelected(true);
			dot2.setSelected(false);
			dot3.setSelected(false);
			break;
		case 1:
			dot1.setSelected(false);
			dot2.setSelected(true);
			dot3.setSelected(false);
			break;
		case 2:
			dot1.setSelected(false);
			dot2.setSelected(false);
			dot3.setSelected(true);
			break;
		}
	}
}
