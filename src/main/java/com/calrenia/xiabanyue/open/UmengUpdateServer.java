/*
 * Two static entry points to Umeng's update agent. umengUpdateAgent runs the interval-gated check
 * and only reacts when an update exists, showing its dialog; umengForceUpdate checks right away
 * with auto popup off and reports every known outcome to the user. Both write the agent's global
 * static settings and listener, so whichever ran last decides the behaviour of later checks.
 */
package com.calrenia.xiabanyue.open;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UmengUpdateServer {

    /**
     * UmengUpdateAgent
     */
    public static void umengUpdateAgent(final Context context) {
        // 是否检查集成配置
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // 是否使用增量更新
        UmengUpdateAgent.setDeltaUpdate(false);
        // 是否只在wifi下更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // The listener captures context so the dialog opens against the caller's Context.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only status 0 is handled; every other result passes silently.
                switch (updateStatus) {
                // 有更新
                case 0:
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                    break;
                }
            }
        });
        // 用以检查更新的入口函数，在完成设置后被调用，它会在后台检测当前时间是否已经达到了时间间隔。如果是，则开始联网检查更新，否则什么都不做。
        UmengUpdateAgent.update(context);
    }

    /**
     * umeng 强制升级
     */
    public static void umengForceUpdate(final Context context) {
        // 是否检查集成配置
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // 是否自动弹出更新对话框
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // 是否使用增量更新
        UmengUpdateAgent.setDeltaUpdate(false);
        // 是否只在wifi下更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Auto popup is off here, so this listener's showUpdateDialog is the single path to the
        // update dialog.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Each known status maps to one dialog or toast; a status outside 0 to 3 shows
                // nothing.
                switch (updateStatus) {
                // 有更新
                case 0:
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                    break;
                // 无更新
                case 1:
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                // 没有wifi连接， 只在wifi下更新
                case 2:
                    Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                    break;
                // 检查更新超时
                case 3:
                    Toast.makeText(context, "检查更新超时", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        });
        // 立即检查更新
        UmengUpdateAgent.forceUpdate(context);
    }
}
