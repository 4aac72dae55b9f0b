/*
 * Inflates a loading layout with an animated spinner, shown through a Fresco drawee, and an
 * optional title styled and filled from XML attributes.
 */
package com.calrenia.xiabanyue.ui.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoadingView extends FrameLayout {

    private SimpleDraweeView loadingView;
    private TextView titleView;

    /**
     * This constructor skips initView, so nothing is inflated and both child fields stay null.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        String title = array.getString(0);
        // -1 marks a missing text appearance resource, leaving the layout's title style as it is.
        int style = array.getResourceId(2, -1);
        array.getDrawable(1);
        array.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_loading, this, true);

        loadingView = (SimpleDraweeView) findViewById(R.id.ksy_common_loading_view);
        titleView = (TextView) findViewById(R.id.ksy_common_title_view);
        if (style != -1) {
            titleView.setTextAppearance(getContext(), style);
        }
        // An empty or absent title hides the view with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setText(title);

        // Builds a res: URI whose path is the drawable's resource id, the form Fresco uses to load
        // a local resource; auto-play starts the animation once it is loaded.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.loading_spinner)).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        loadingView.setController(controller);
    }

}
