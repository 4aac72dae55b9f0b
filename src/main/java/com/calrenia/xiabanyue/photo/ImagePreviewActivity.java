/*
 * Pages through the images whose URLs arrive in the "urls" extra, starting at the "position"
 * extra, and keeps an "n/total" counter in step with the page. When the launching intent's action
 * is "intent.action.from.conversation", a long press opens a two-item dialog handled by
 * SaveOptionClickListener; with any other action long presses do nothing.
 */
package com.calrenia.xiabanyue.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.fragment.dialog.ListDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PhotoPagerAdapter.OnLongPressListener {

    @ViewInject(R.id.counter)
    private TextView counterText;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private String[] urls;
    private int currentPosition;
    /**
     * Read from the intent in onCreate and checked only in onLongPress.
     */
    private String action;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void onLongPress(String path) {
        // The path argument is the entry from the urls extra for the pressed page.
        if(TextUtils.equals(action, "intent.action.from.conversation")) {
            String[] itemNames = {"转发", "保存到手机"};
            // The dialog positions 0 and 1 of these two items are the positions
            // SaveOptionClickListener switches on.
            ListDialog dialog = ListDialog.newInstance(itemNames);
            dialog.setItemClickListener(new SaveOptionClickListener(this, dialog, path));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        action = getIntent().getAction();
        currentPosition = getIntent().getIntExtra("position", 0);
        urls = getIntent().getStringArrayExtra("urls");

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        adapter.setOnLongPressListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);

        // Set directly so the counter is right when the start page is 0 and no page change fires;
        // e.g. position 2 of 5 shows "3/5".
        counterText.setText((currentPosition + 1) + "/" + urls.length);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int currentPosition) {
        this.currentPosition = currentPosition;
        counterText.setText((this.currentPosition + 1) + "/" + urls.length);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
