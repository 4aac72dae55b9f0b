/*
 * Shows the new-message notification settings screen, with a back action in the action bar. The
 * "msgnotify" preference, read with a default of true, decides whether six related rows and
 * dividers are shown or removed from the layout. The check runs only in onCreate, so a change to
 * the preference appears the next time the activity is created.
 */
package com.calrenia.xiabanyue.ui.activity.im;

import android.os.Bundle;
import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.BaseActivity;
import com.calrenia.xiabanyue.ui.view.actionbar.ActionBar;
import com.calrenia.xiabanyue.ui.view.actionbar.SimpleActionItem;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NewMsgSettingActivity extends BaseActivity{
    @ViewInject(R.id.action_bar)
    private ActionBar actionBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_set_new_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setActionbarTitle(R.string.title_common_set_new_msg);
        actionBar.setHomeAction(new SimpleActionItem(R.drawable.ic_action_back, new NewMsgBackListener(this)));
        // If the preference was never stored, the rows are shown.
        boolean isClear = PrefStore.getBoolean2(this, "msgnotify", true);
        if (isClear) {
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_msg_notify_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.flate).setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
            findViewById(R.id.ora_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.tiaozhen).setVisibility(View.VISIBLE);

        }else{
            // GONE rather than INVISIBLE, so the hidden rows take no space.
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.tv_msg_notify_tip).setVisibility(View.GONE);
            findViewById(R.id.flate).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
            findViewById(R.id.ora_tip).setVisibility(View.GONE);
            findViewById(R.id.tiaozhen).setVisibility(View.GONE);
        }
    }
}
