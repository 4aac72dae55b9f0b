/*
 * Displays a notice layout that closes either through its button or through a drag gesture
 * anywhere on the screen. onTouchEvent keeps the down position in fields and compares it with the
 * up position.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FlashActivity extends BaseActivity {

    /**
     * The last ACTION_DOWN point. ACTION_UP measures the drag against it.
     */
    float downX = 0.0f, downY = 0.0f ;
    float upX = 0.0f, upY = 0.0f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novice_notice;
    }

    @OnClick(R.id.btn_know)
    public void clickBtnKnow(View view) {
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                // A move of more than 10 px on either axis counts as a drag. Down (100,100) and up
                // (105,120) give deltaY 20, so the screen closes, while a 5 px tap does not.
                if (deltaX > 10 || deltaY > 10 ){
                    finish();
                }
                break;
        }
        // The event always goes on to the superclass, whether or not finish was called.
        return super.onTouchEvent(event);
    }
}
