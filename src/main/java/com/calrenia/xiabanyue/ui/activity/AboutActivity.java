/*
 * Shows a static about screen from its layout, with an action bar titled with the about string.
 * The bar's home action is a back icon whose listener receives this activity.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.actionbar)
    private ActionBar actionBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        actionBar.setActionbarTitle(R.string.about);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.icon_back, new AboutBackListener(this)));

    }

}
