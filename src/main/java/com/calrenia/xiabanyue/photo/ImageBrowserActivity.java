package com.calrenia.xiabanyue.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.event.SelectionChangedEvent;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.calrenia.xiabanyue.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.select)
    private ImageView selectCheckBox;

    @ViewInject(R.id.ok)
    private Button confirmButton;

    /**
     * Raw filesystem paths from the intent; the index matches the pager position, and these exact
     * strings are what gets stored in the selection list.
     */
    private String[] paths;
    /**
     * Index of the page on screen, kept current by onPageSelected and read by clickCheckBox and
     * updateTitle.
     */
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected void initData() {
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_back, new ImageBrowserBackListener(this)));
    }

    @OnClick(R.id.select_layout)
    public void clickCheckBox(View v) {
        // The checkbox mirrors whether this path is in the shared list, so its selected flag
        // decides between removing and adding.
        String path = paths[currentPosition];
        if(selectCheckBox.isSelected()) {
            SelectedImages.getInstance().getSelectedPaths().remove(path);
            selectCheckBox.setSelected(false);
        } else {
            // Cap of nine: with nine entries already stored, a tenth add is refused with a toast
            // and the checkbox stays unchecked.
            if(SelectedImages.getInstance().getSelectedPaths().size() < 9) {
                SelectedImages.getInstance().getSelectedPaths().add(path);
                selectCheckBox.setSelected(true);
            } else {
                ToastUtils.show(this, "最多可以选择9张照片");
            }
        }

        // Runs in every branch, including a refused add, so the button always matches the current
        // list size.
        updateConfirmButton();
        // Lets receivers of SelectionChangedEvent, such as ImageWallActivity.onEventMainThread,
        // update their confirm buttons for the change made here.
        eventBus.post(new SelectionChangedEvent());
    }

    @OnClick(R.id.ok)
    public void clickOk(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPosition = getIntent().getIntExtra("position", 0);
        paths = getIntent().getStringArrayExtra("paths");

        String[] urls = new String[paths.length];
        for(int i=0; i<urls.length; i++) {
            urls[i] = "file://" + paths[i];
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        viewPager.setAdapter(adapter);
        // The listener is set before setCurrentItem, so jumping to a nonzero start position runs
        // onPageSelected. Position 0 is already current, so it is synced directly.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);
        onPageSelected(viewPager.getCurrentItem());

        updateTitle();
        updateConfirmButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored first because the checkbox state, updateTitle and later clicks all read it.
        currentPosition = position;
        String path = paths[currentPosition];
        if(SelectedImages.getInstance().isPathSelected(path)) {
            selectCheckBox.setSelected(true);
        } else {
            selectCheckBox.setSelected(false);
        }
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void updateTitle() {
        // One-based for display: page index 0 of 12 shows "1/12".
        actionBar.setActionbarTitle((currentPosition+1) + "/" + paths.length);
    }

    private void updateConfirmButton() {
        // This local list is the shared selection, not the field of the same name that holds the
        // browsed paths.
        List<String> paths = SelectedImages.getInstance().getSelectedPaths();
        // With nothing picked the button is disabled with the grey-style background; otherwise the
        // label shows the count out of nine, e.g. three picks show "确定(3/9)".
        if(paths.isEmpty()) {
            confirmButton.setText("确定");
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.button_shape_10dp_eee);
        } else {
            confirmButton.setText("确定(" + paths.size() + "/9)");
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.button_shape_10dp);
        }
    }
}
