/*
 * Runs on the launch screen and chooses the next screen from stored preferences.
 */
package com.calrenia.xiabanyue.ui.activity;

import android.content.Intent;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.ui.activity.login.LoginActivity;

class LaunchNavigationTask implements Runnable {

    final LaunchActivity activity;

    LaunchNavigationTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // IS_NOT_LOGIN defaults to true, so a missing value counts as logged out; logged-in users
        // go to goToHome instead.
        if (PrefStore.getBoolean(activity, PrefKeys.IS_NOT_LOGIN, true)) {
            boolean flag = PrefStore.getBoolean(activity, "flag_first_open_app", true);
            // A first open shows InstructionActivity and later opens show LoginActivity;
            // LaunchActivity finishes in both cases so back does not return to it.
            if (flag) {
                activity.startActivity(new Intent(activity, InstructionActivity.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        } else {
            activity.goToHome();
        }
    }

}
