/*
 * Shows the drawable whose resource id arrives in the "resId" Intent extra in a single ImageView.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.os.Bundle;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DrawblePreviewActivity extends BaseActivity {

    @ViewInject(R.id.preview_image)
    private ImageView previewImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drawable_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent extra gives 0, which is passed to setImageResource unchanged.
        int resId = getIntent().getIntExtra("resId", 0);
        previewImage.setImageResource(resId);
    }
}
