/*
 * Supplies the vibration option to IMBaseSettingFragment: its title, an enabled and visible
 * switch, and no item-click action. The switch starts from the msgnotify_vibration preference,
 * which is true when it was never saved, and every toggle writes the new state back to that same
 * key.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.view.View;

import com.calrenia.xiabanyue.bus.setting.PrefStore;

public class IMNewMsgVibrationFragment extends IMBaseSettingFragment {
    @Override
    protected void initData() {
        setSwitchBtnStatus(PrefStore.getBoolean2(getActivity(), "msgnotify_vibration", true));
    }

    @Override
    protected void onSettingItemClick(View v) {

    }

    @Override
    protected boolean setSwitchButtonEnabled() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "振动";
    }

    @Override
    protected void toggleSwitch(boolean isChecked) {
        PrefStore.saveBoolean(getActivity(), "msgnotify_vibration", isChecked);
    }

    @Override
    protected int setSwitchBtnVisibility() {
        return View.VISIBLE;
    }
}
