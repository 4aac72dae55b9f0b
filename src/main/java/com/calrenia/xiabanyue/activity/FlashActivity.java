/*
 * Splash screen that shows the flash drawable loaded through BitmapUtil. It closes when the know
 * button is tapped, or when a touch moves far enough between down and up.
 */
package com.calrenia.xiabanyue.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calrenia.xiabanyue.BaseActivity;
import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bitmap.BitmapUtil;
import com.peace.utils.view.annotation.ViewInject;
import com.peace.utils.view.annotation.event.OnClick;

/**
 * 闪屏
 */
public class FlashActivity extends BaseActivity {
	@ViewInject(R.id.img)
	private ImageView img;
	/**
	 * The down coordinates are kept until the matching up event.
	 */
	float startX = 0.0F;
	float startY = 0.0F;
	float endX = 0.0F;
	float endY = 0.0F;

	@Override
	protected int getCotentView() {
		return R.layout.activity_flash;
	}

	@Override
	protected void initView() {
		this.img.setImageBitmap(BitmapUtil.getBitmap(this,
				R.drawable.flash));
	}
	
	@OnClick(R.id.btn_know)
	public void clickBtnKnow(View v){
		finish();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startX = event.getX();
			this.startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			this.endX = event.getX();
			this.endY = event.getY();

			float dx = Math.abs(this.endX - this.startX);
			float dy = Math.abs(this.endY - this.startY);
			// Finishes when either axis moved more than 10 pixels. For example, down at (100,200)
			// and up at (105,215) give dx 5 and dy 15, which closes the screen.
			if ((dx > 10.0F) || (dy > 10.0F))
				finish();
			break;
		}
		return super.onTouchEvent(event);
	}
}
