/*
 * Switch that decides whether notifications show message details, stored as the boolean
 * "msgnotify_info", which defaults to on and is written directly on each toggle.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.view.View;

import com.calrenia.xiabanyue.bus.setting.PrefStore;

public class IMNewMsgDetailFragment extends IMBaseSettingFragment {

  @Override
  protected String setTitle() {
    return "通知显示消息详情";
  }

  @Override
  protected boolean setSwitchButtonEnabled() {
    return true;
  }

  @Override
  protected int setSwitchBtnVisibility() {
    return View.VISIBLE;
  }

  @Override
  protected void onSettingItemClick(View v) {

  }

  @Override
  protected void initData() {
    setSwitchBtnStatus(PrefStore.getBoolean(getActivity(), "msgnotify_info", true));
  }

  @Override
  protected void toggleSwitch(boolean isChecked) {
    PrefStore.saveBoolean(getActivity(), "msgnotify_info", isChecked);
  }
}
