/*
 * Switch for receiving new-message notifications, stored as the boolean "msgnotify", which
 * defaults to on. Toggling writes the preference and shows or hides the host activity's sound and
 * vibration setting rows together.
 */
package com.calrenia.xiabanyue.ui.fragment.im;

import android.view.View;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.bus.setting.PrefStore;

public class IMNewMsgReceiveFragment extends IMBaseSettingFragment {


  @Override
  protected String setTitle() {
    return "接收新消息通知";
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
    setSwitchBtnStatus(PrefStore.getBoolean(getActivity(), "msgnotify", true));
  }

  @Override
  protected void toggleSwitch(boolean isChecked) {
    PrefStore.saveBoolean(getActivity(), "msgnotify", isChecked);
    // The six rows live in the host activity, so they are only changed while it is attached.
    if (mActivity != null) {

      // Turning notifications off hides the sound and vibration rows with GONE so they take no
      // space, and turning them on shows all six again.
      if (isChecked) {
        mActivity.findViewById(R.id.tv_sound).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.item_sound_setting).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.item_sound_open).setVisibility(View.VISIBLE);

        mActivity.findViewById(R.id.tv_shake).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.item_shake_setting).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.item_shack_open).setVisibility(View.VISIBLE);

      } else {
        mActivity.findViewById(R.id.tv_sound).setVisibility(View.GONE);
        mActivity.findViewById(R.id.item_sound_setting).setVisibility(View.GONE);
        mActivity.findViewById(R.id.item_sound_open).setVisibility(View.GONE);

        mActivity.findViewById(R.id.tv_shake).setVisibility(View.GONE);
        mActivity.findViewById(R.id.item_shake_setting).setVisibility(View.GONE);
        mActivity.findViewById(R.id.item_shack_open).setVisibility(View.GONE);
      }
    }
  }
}
