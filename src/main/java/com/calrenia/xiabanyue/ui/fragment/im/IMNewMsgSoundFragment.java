/*
 * Supplies the sound option to IMBaseSettingFragment: its title, an enabled and visible switch,
 * and no item-click action. The switch starts from the msgnotify_music preference, which is true
 * when it was never saved, and every toggle writes the new state back to that same key.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.view.View;

import com.calrenia.xiabanyue.bus.setting.PrefStore;

public class IMNewMsgSoundFragment extends IMBaseSettingFragment {
    @Override
    protected void initData() {
        setSwitchBtnStatus(PrefStore.getBoolean2(getActivity(), "msgnotify_music", true));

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
        return "声音";
    }

    @Override
    protected void toggleSwitch(boolean isChecked) {
        PrefStore.saveBoolean(getActivity(), "msgnotify_music", isChecked);
    }

    @Override
    protected int setSwitchBtnVisibility() {
        return View.VISIBLE;
    }
}
