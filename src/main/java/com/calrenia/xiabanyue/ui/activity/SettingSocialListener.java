/*
 * Receives the Umeng social deauthorization callbacks for the settings screen. It only prints
 * progress to standard output and changes no state in the activity.
 */
package com.calrenia.xiabanyue.ui.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SettingSocialListener implements SocializeListeners.SocializeClientListener {
    final SettingActivity activity;

    SettingSocialListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        System.out.println("开始注销授权");
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Status 200 is treated as success, and any other status prints an empty line.
        if (status == 200) {
            System.out.println("注销授权成功");
        } else {
            System.out.println("");
        }

    }
}
